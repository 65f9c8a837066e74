/*
 * Loops a GIF using android.graphics.Movie. setGifImage decodes the stream and resets the clock.
 * onMeasure sizes the view to the movie when one is set. Each onDraw picks the frame for the
 * elapsed time and asks for the next draw while the view is visible.
 */
package com.zalrezo.pay.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 循环播放 GIF 动画的控件
 */
public class GifView extends View {

	private Movie movie;
	private long startTime;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie drawing needs a software canvas, so hardware acceleration is turned off for this
		// view.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置要播放的 GIF 数据
	 */
	public void setGifImage(InputStream is) {
		movie = Movie.decodeStream(is);
		// Zero means not started; the first draw after this records the start time.
		startTime = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
				resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		// A movie reporting duration 0, such as a single-frame image, uses 1000 ms so the modulo
		// never divides by zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - startTime) % duration));
		// Uniform fit-inside scale drawn from the top-left. Example: a 100×50 movie in a 300×300
		// view gives min(3, 6) = 3. The max(…, 1) guards against zero-size movies.
		float scale = Math.min((float) getWidth() / Math.max(movie.width(), 1),
				(float) getHeight() / Math.max(movie.height(), 1));
		canvas.save();
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Redraws keep chaining only while visible. Once hidden, the loop stops until something
		// invalidates the view again.
		if (getVisibility() == View.VISIBLE) {
			invalidate();
		}
	}
}
