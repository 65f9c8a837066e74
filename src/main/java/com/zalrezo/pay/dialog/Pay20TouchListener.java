/*
 * Checks the 20 preset of BeltatoCoinPayDialog on any touch of its button, returning false so the
 * event still reaches the default handling.
 */
package com.zalrezo.pay.dialog;

import android.view.MotionEvent;
import android.view.View;

final class Pay20TouchListener implements View.OnTouchListener
{
	private BeltatoCoinPayDialog dialog;

	Pay20TouchListener(BeltatoCoinPayDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		dialog.radio20.setChecked(true);
		return false;
	}
}
