/*
 * Gives subclasses the same dimmed, transparent, optionally fullscreen panel as BaseDialog, but
 * without state views. The setup is done in onCreate, so a subclass only gets it if it calls
 * super.onCreate. onStart then stretches the window to the full screen width.
 */
package com.zalrezo.pay.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalrezo.pay.constants.PayConstants;

/**
 * 不带加载状态的普通对话框: 无标题、透明背景的浮动窗口，内容由子类的布局决定。
 */
public class BaseNothingDialog extends Dialog {

    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context, android.R.style.Theme_Panel);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is set up after the dialog's own creation step, so it applies whatever layout
        // the subclass sets in its onCreate.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.5f);
        if (PayConstants.FULL_SCREEN) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** 浮动窗口按内容定宽会把文字挤成一列，宽度铺满屏幕（同 GuideDialog.onStart） */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
