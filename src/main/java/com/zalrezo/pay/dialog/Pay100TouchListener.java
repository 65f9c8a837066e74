/*
 * Checks the 100 preset of BeltatoCoinPayDialog as soon as its button is touched, and returns
 * false so the touch is not consumed and normal handling goes on.
 */
package com.zalrezo.pay.dialog;

import android.view.MotionEvent;
import android.view.View;

final class Pay100TouchListener
  implements View.OnTouchListener
{
  private BeltatoCoinPayDialog dialog;

  Pay100TouchListener(BeltatoCoinPayDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    dialog.radio100.setChecked(true);
    return false;
  }
}
