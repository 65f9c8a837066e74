/*
 * Gives a text tile a press effect: a touch near an edge tilts the view in 3D, and a touch in the
 * middle shrinks it. onTouchEvent records the touch point and state, then doAnimate applies one
 * step, rebuilding the shared mMatrix and invalidating. onDraw draws through that matrix and calls
 * doAnimate again, so steps repeat frame by frame until a limit is reached. On release the same
 * steps run backwards, then the state returns to NOT_TOUCH.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TileTextView extends TextView {

	private Drawable mBGDrawable;
	private Camera mCamera;
	private Matrix mMatrix;
	/**
	 * Adds anti-aliasing and bitmap filtering to every draw so tilted and scaled edges are
	 * smoothed.
	 */
	private final DrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private float mTouchX, mTouchY;
	/**
	 * Tilt in degrees, between 0 and MAX_ROTATE_DEGREE, shared by all four edges.
	 */
	private int mCurrentRotateDegree = 0;
	private float mCurrentScaleRate = 1;
	private int mCurrentScaleNum = 0;

	/**
	 * For a 300 px wide view, x below 99 counts as left and x above 201 as right.
	 */
	private final static float EDGE_PERCENTAGE = 0.33f;
	private final static int PER_ROTATE_DEGREE = 2;
	private final static int MAX_ROTATE_DEGREE = 10;
	private final static float SCALE_RATE = 0.95f;
	private final static int MAX_SCALE_FREQUENCY = 4;

	/**
	 * TOUCH_DOWN and TOUCH_UP keep the per-frame animation running; NOT_TOUCH stops it.
	 */
	enum TouchFlags {
		NOT_TOUCH, TOUCH_DOWN, TOUCH_UP
	}

	private TouchFlags mTouchFlag = TouchFlags.NOT_TOUCH;

	public TileTextView(Context context) {
		super(context);
		init();
	}

	public TileTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TileTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// onDraw must run to apply the matrix, and being clickable makes TextView consume
		// ACTION_DOWN so the later ACTION_UP or ACTION_CANCEL still arrives.
		setWillNotDraw(false);
		setClickable(true);
		mCamera = new Camera();
		mMatrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(mDrawFilter);
		// Concatenated first so the background and the text are transformed together.
		canvas.concat(mMatrix);
		mBGDrawable.setBounds(0, 0, getWidth(), getHeight());
		mBGDrawable.draw(canvas);
		super.onDraw(canvas);
		// Each step invalidates, which draws the next frame and advances again, until touchDown or
		// touchUp stops changing the matrix.
		doAnimate();
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		// Kept rather than passed to the superclass, so onDraw can draw it inside the transformed
		// canvas.
		if (d != mBGDrawable) {
			mBGDrawable = d;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchX = event.getX();
			mTouchY = event.getY();
			mTouchFlag = TouchFlags.TOUCH_DOWN;
			doAnimate();
			// Stops the parent from taking over the gesture while pressed, so the release reaches
			// this view.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchFlag = TouchFlags.TOUCH_UP;
			doAnimate();
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	private void doAnimate() {
		switch (mTouchFlag) {
		case TOUCH_DOWN:
			touchDown();
			break;
		case TOUCH_UP:
			touchUp();
			break;
		default:
			break;
		}
	}

	private void touchDown() {

		// A corner falls in two bands; the chain below then prefers left, right, top, bottom in
		// that order.
		boolean left = false, right = false, top = false, bottom = false;

		if (mTouchX < getWidth() * EDGE_PERCENTAGE) {
			left = true;
		}

		if (mTouchX > getWidth() - getWidth() * EDGE_PERCENTAGE) {
			right = true;
		}

		if (mTouchY < getHeight() * EDGE_PERCENTAGE) {
			top = true;
		}

		if (mTouchY > getHeight() - getHeight() * EDGE_PERCENTAGE) {
			bottom = true;
		}

		if (!left && !right && !top && !bottom) { // 中心区域
			if (mCurrentScaleNum < MAX_SCALE_FREQUENCY) { // 缩小
				mCurrentScaleNum++;
				// A factor of about 0.9873 per step, the fourth root of SCALE_RATE, so the four
				// allowed steps reach 0.95.
				mCurrentScaleRate *= Math.sqrt(Math.sqrt(SCALE_RATE));
				scale();
			}
		} else if (mCurrentRotateDegree < MAX_ROTATE_DEGREE) {
			mCurrentRotateDegree += PER_ROTATE_DEGREE;

			if (left) { // 旋转左边区域
				rotateAroundRight();
			} else if (right) { // 旋转右边区域
				rotateAroundLeft();
			} else if (top) { // 旋转上边区域
				rotateAroundBottom();
			} else if (bottom) { // 旋转下边区域
				rotateAroundTop();
			}
		}
	}

	/**
	 * Reuses the ACTION_DOWN position, not the lift point, so it unwinds the same scale or tilt
	 * touchDown built.
	 */
	private void touchUp() {
		boolean left = false, right = false, top = false, bottom = false;

		if (mTouchX < getWidth() * EDGE_PERCENTAGE) {
			left = true;
		}

		if (mTouchX > getWidth() - getWidth() * EDGE_PERCENTAGE) {
			right = true;
		}

		if (mTouchY < getHeight() * EDGE_PERCENTAGE) {
			top = true;
		}

		if (mTouchY > getHeight() - getHeight() * EDGE_PERCENTAGE) {
			bottom = true;
		}

		if (!left && !right && !top && !bottom) { // 中心区域
			if (mCurrentScaleNum > 0) { // 放大还原
				mCurrentScaleNum--;
				mCurrentScaleRate *= Math.sqrt(Math.sqrt((1.f / SCALE_RATE)));
				scale();
			} else {
				mTouchFlag = TouchFlags.NOT_TOUCH;
			}
		} else if (mCurrentRotateDegree > 0) {
			mCurrentRotateDegree -= PER_ROTATE_DEGREE;

			if (left) { // 旋转左边区域
				rotateAroundRight();
			} else if (right) { // 旋转右边区域
				rotateAroundLeft();
			} else if (top) { // 旋转上边区域
				rotateAroundBottom();
			} else if (bottom) { // 旋转下边区域
				rotateAroundTop();
			}
		} else {
			mTouchFlag = TouchFlags.NOT_TOUCH;
		}
	}

	private void scale() {
		// Reset because the matrix is rebuilt from the current values each step, not accumulated.
		mMatrix.reset();
		mMatrix.postScale(mCurrentScaleRate, mCurrentScaleRate, getWidth() / 2, getHeight() / 2);
		invalidate();
	}

	private void rotateAroundTop() {
		mMatrix.reset();
		// save and restore leave the Camera unrotated, since the angle is reapplied fresh each
		// time.
		mCamera.save();
		mCamera.rotateX(-mCurrentRotateDegree);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		// Camera rotation pivots on the origin; shifting the top-centre there and back makes the
		// top edge the fixed axis.
		mMatrix.preTranslate(-getWidth() / 2, 0);
		mMatrix.postTranslate(getWidth() / 2, 0);
		invalidate();

	}

	private void rotateAroundBottom() {
		mMatrix.reset();
		mCamera.save();
		mCamera.rotateX(mCurrentRotateDegree);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		mMatrix.preTranslate(-getWidth() / 2, -getHeight());
		mMatrix.postTranslate(getWidth() / 2, getHeight());
		invalidate();
	}

	private void rotateAroundLeft() {
		mMatrix.reset();
		mCamera.save();
		mCamera.rotateY(mCurrentRotateDegree);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		mMatrix.preTranslate(0, -getHeight() / 2);
		mMatrix.postTranslate(0, getHeight() / 2);
		invalidate();
	}

	private void rotateAroundRight() {
		mMatrix.reset();
		mCamera.save();
		mCamera.rotateY(-mCurrentRotateDegree);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		// Pivots on the middle of the right edge; used for a press in the left band.
		mMatrix.preTranslate(-getWidth(), -getHeight() / 2);
		mMatrix.postTranslate(getWidth(), getHeight() / 2);
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Lets the drawable request redraws of this view; cleared on detach so it holds no
		// reference to it.
		mBGDrawable.setCallback(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mBGDrawable.setCallback(null);
	}
}
