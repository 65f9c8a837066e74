/*
 * Shows a spinner on a transparent background that only code can close.
 */
package com.zalrezo.pay.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 通用加载框: 只有一个转圈的进度条，默认不可取消。
 */
public class BaseLoadingDialog extends AlertDialog {

    public BaseLoadingDialog(Context context) {
        super(context);
        setView(new ProgressBar(getContext()));
        // Neither the back key nor a tap outside closes it, so its owner must call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
