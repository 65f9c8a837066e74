/*
 * Checks the 50 preset of BeltatoCoinPayDialog as soon as its button is touched, and returns false
 * so the touch is not consumed and normal handling goes on.
 */
package com.zalrezo.pay.dialog;

import android.view.MotionEvent;
import android.view.View;

final class Pay50TouchListener
  implements View.OnTouchListener
{
  private BeltatoCoinPayDialog dialog;

  Pay50TouchListener(BeltatoCoinPayDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    dialog.radio50.setChecked(true);
    return false;
  }
}
