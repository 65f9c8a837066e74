/*
 * Base DialogFragment for the pre-login screens: transparent window, dimmed background, width
 * filling the screen. It keeps the constructor's context so customShow can walk ContextWrapper
 * layers to find the hosting Activity and its FragmentManager. Subclasses attach listeners in
 * initListener, called once the view exists, and detach them in removeListener, called before the
 * view is torn down.
 */
package com.zalrezo.pay.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalrezo.pay.constants.PayConstants;

/**
 * 登录前界面的基类（DialogFragment）: 背景变暗、无标题、透明底。
 * customShow/customDismiss 从构造时的 context 找到所在 Activity 的 FragmentManager；
 * 视图建好后调用 initListener，视图销毁时调用 removeListener。
 */
@SuppressLint("ValidFragment")
public class BaseBlurDialog extends DialogFragment {

    /**
     * Used only to locate the hosting Activity when showing. It may be any ContextWrapper around
     * an Activity.
     */
    protected Context mContext;

    public BaseBlurDialog(Context context) {
        mContext = context;
        // Theme_Panel with no title gives a bare window; onCreateDialog then adds the transparent
        // background and dimming.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Panel);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0.6 darkens what is behind the dialog without hiding it.
        window.setDimAmount(0.6f);
        if (PayConstants.FULL_SCREEN) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return dialog;
    }

    /** 浮动窗口按内容定宽会把文字挤成一列，宽度铺满屏幕（同 GuideDialog.onStart） */
    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart because the dialog's window exists and is shown by then; setting it
        // earlier would be overwritten.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the view is destroyed, while the widgets they refer to
        // still exist.
        removeListener();
        super.onDestroyView();
    }

    /** 绑定各控件的监听，onCreateView 之后调用 */
    public void initListener() {
    }

    /** 解除 initListener 绑定的监听 */
    public void removeListener() {
    }

    /**
     * 在 mContext 所在的 Activity 上显示。已经加入 FragmentManager 时只把对话框重新显示出来；
     * mContext 找不到 Activity 时不显示。
     */
    public void customShow() {
        // A non-null FragmentManager means the fragment is already added. In that case it only
        // shows its existing dialog again instead of adding a second copy.
        if (getFragmentManager() != null) {
            if (getDialog() != null) {
                getDialog().show();
            }
            return;
        }
        Activity activity = findActivity(mContext);
        if (activity == null) {
            return;
        }
        // The simple class name is the fragment tag, so each subclass gets its own tag.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    public void customDismiss() {
        if (getFragmentManager() != null) {
            // State loss is allowed, so dismissing works even after the Activity has saved its
            // state; calling it before the fragment is added does nothing.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. It returns null for a null
     * context or when a non-wrapper, non-Activity context ends the chain, such as an application
     * context.
     */
    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
