/*
 * Draws a captcha bitmap from the given characters. The steps are: white background, random noise
 * points and three random lines, then each character centered in an equal-width cell with slight
 * vertical jitter and rotation. Colors and point count are read from the fields at draw time, so
 * settingCheckView affects only later calls. The view owns the current bitmap and recycles the
 * previous one on each redraw and in recycleResource.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * 图片验证码: 把服务器返回的验证码字符画成带干扰点和干扰线的图片
 */
public class CheckView extends ImageView {

	private int textColor = Color.BLACK;
	/** 干扰点个数 */
	private int pointCount = 300;
	private int noiseColor = Color.GRAY;
	private Bitmap bitmap;
	private final Random random = new Random();

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param textColor 文字颜色
	 * @param pointCount 干扰点个数
	 * @param noiseColor 干扰点和干扰线的颜色
	 */
	public void settingCheckView(int textColor, int pointCount, int noiseColor) {
		this.textColor = textColor;
		this.pointCount = pointCount;
		this.noiseColor = noiseColor;
	}

	/**
	 * 按给定的字符生成验证码图片并显示
	 */
	public void getValidataAndSetImage(String[] chars) {
		float density = getResources().getDisplayMetrics().density;
		// Before layout the view reports size 0, so a fallback of 100 by 40 dp is used; at density
		// 2 that is 200 by 80 px.
		int width = getWidth() > 0 ? getWidth() : (int) (100 * density);
		int height = getHeight() > 0 ? getHeight() : (int) (40 * density);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);

		Paint noise = new Paint(Paint.ANTI_ALIAS_FLAG);
		noise.setColor(noiseColor);
		noise.setStrokeWidth(density);
		// pointCount random pixels are drawn; a count of zero or less draws none.
		for (int i = 0; i < pointCount; i++) {
			canvas.drawPoint(random.nextInt(width), random.nextInt(height), noise);
		}
		for (int i = 0; i < 3; i++) {
			canvas.drawLine(random.nextInt(width), random.nextInt(height),
					random.nextInt(width), random.nextInt(height), noise);
		}

		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(textColor);
		// Text height is 70% of the bitmap height, for example 56 px on 80 px.
		text.setTextSize(height * 0.7f);
		text.setTextAlign(Paint.Align.CENTER);
		text.setFakeBoldText(true);
		// Each character gets an equal cell, with x at the cell's middle. With 200 px and 4
		// characters, cells are 50 px wide and centers fall at 25, 75, 125 and 175. An empty array
		// draws no text.
		float cell = (float) width / chars.length;
		for (int i = 0; i < chars.length; i++) {
			float x = cell * i + cell / 2;
			// The baseline sits near 75% of the height plus a random shift. For height 80 that is
			// 60 + nextInt(10) - 5, so 55 to 64. The max(…, 1) keeps nextInt from receiving 0 on
			// very short views, which would throw.
			float y = height * 0.75f + random.nextInt(Math.max(height / 8, 1)) - height / 16f;
			canvas.save();
			// Rotation is a whole number of degrees from -15 to 15 around the character's
			// mid-height point; save/restore keeps it to this character only.
			canvas.rotate(random.nextInt(31) - 15, x, height / 2f);
			canvas.drawText(chars[i], x, y, text);
			canvas.restore();
		}

		// The new bitmap is shown before the old one is recycled, so the view never draws a
		// recycled bitmap.
		Bitmap old = bitmap;
		bitmap = image;
		setImageBitmap(image);
		if (old != null && !old.isRecycled()) {
			old.recycle();
		}
	}

	/**
	 * 释放验证码图片
	 */
	public void recycleResource() {
		// The image is detached first so the view cannot draw the bitmap after it is recycled.
		setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
