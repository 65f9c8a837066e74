/*
 * Runs a per-second countdown on a text view: beginRun disables it and calls run, which decrements
 * the count, shows it followed by loadingText and reposts itself every second. At 0 stopRun
 * applies the end style, shows loadingOverText and re-enables the view.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;

public class TimeTextView extends TextView implements Runnable {

	private Drawable runDrawable = null, endDrawable = null;
	private int runTextColor = 0, endTextColor = 0;

	/**
	 * The first tick already shows one less than this value, so with 3 the view shows 2, then 1,
	 * then ends.
	 */
	private long msecond = 60;
	private boolean run = false;

	private boolean isRequestCode = false;
	/**
	 * When false, text colour and background are left unchanged.
	 */
	public boolean isRefreshCanvas = true;

	private String loadingText = "后重新获取";
	private String loadingOverText = "重新获取";

	private Context mContext;

	public TimeTextView(Context context) {
		super(context);
		this.mContext = context;
	}

	public TimeTextView(Context context, AttributeSet set) {
		super(context, set);
		this.mContext = context;
	}

	public TimeTextView(Context context, AttributeSet set, int defSet) {
		super(context, set, defSet);
		this.mContext = context;
	}

	public void setTimes(long value) {
		this.msecond = value;
	}

	public void setIsRefreshCanvas(boolean isRefreshCanvas) {
		this.isRefreshCanvas = isRefreshCanvas;
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	public void setLoadingOverText(String loadingOverText) {
		this.loadingOverText = loadingOverText;
	}

	public void setViewStyle(Drawable runDrawable, Drawable endDrawable, int runTextColor, int endTextColor) {

		this.runDrawable = runDrawable;
		this.endDrawable = endDrawable;
		this.runTextColor = runTextColor;
		this.endTextColor = endTextColor;

	}

	private void computeTime() {
		if (isRefreshCanvas) {
			// The custom style applies only when both a colour and a drawable were given;
			// otherwise resources named here are loaded through ReflectResource.
			if (runTextColor != 0 && runDrawable != null) {
				this.setTextColor(runTextColor);
				this.setBackgroundDrawable(runDrawable);
			} else {
				this.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_btn_code_red"));
				this.setTextColor(ReflectResource.getInstance(mContext).getColor("orange"));

			}
		}
		msecond--;
	}

	public boolean isRun() {
		return run;
	}

	public boolean isRequestCode() {
		return isRequestCode;
	}

	public void beginRun() {
		run = true;
		// Stays true after the first start; nothing shown clears it.
		isRequestCode = true;
		this.setEnabled(false);
		run();
	}

	public void stopRun() {

		if (isRefreshCanvas) {
			if (endTextColor != 0 && endDrawable != null) {
				this.setTextColor(endTextColor);
				this.setBackgroundDrawable(endDrawable);
			} else {
				this.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_btn_code"));
				this.setTextColor(ReflectResource.getInstance(mContext).getColor("lightblue"));
			}
		}

		// The next run counts from 60.
		msecond = 60;
		run = false;

		setText(loadingOverText);
		this.setEnabled(true);
	}

	@Override
	public void run() {
		// Once stopRun has cleared run, a tick already posted only removes itself.
		if (run) {
			computeTime();
			if (msecond != 0) {
				setText(msecond + loadingText);
				postDelayed(this, 1000);
			} else {
				removeCallbacks(this);
				stopRun();
			}
		} else {
			removeCallbacks(this);
		}
	}
}
