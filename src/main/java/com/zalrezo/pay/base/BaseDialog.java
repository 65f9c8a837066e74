/*
 * Builds the dimmed, borderless panel that the signed-in screens extend, and lets a subclass
 * switch among a spinner, a failure text, an empty text and its own content. The window is set up
 * in the constructor, and each state view is built the first time its getter runs. A load cycle
 * starts with onLoadStart and ends with one of onLoadSuccess, onLoadEmpty or onLoadFailed. Every
 * state change except onLoadSuccess goes through showState. That method re-attaches any detached
 * state view, hides all three, hides getContentView() and then reveals the one requested.
 */
package com.zalrezo.pay.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.pay.callback.ILoadCallback;
import com.zalrezo.pay.constants.PayConstants;

/**
 * 登录后界面的基类: 无标题、透明背景的浮动窗口，带加载中、加载失败、无数据三种状态视图。
 * 子类的 onCreate 多数不调用 super，所以窗口在构造时设置；状态视图在第一次用到时才建，
 * 居中叠在窗口内容之上，getContentView() 返回的视图在加载期间隐藏。
 */
public abstract class BaseDialog extends Dialog implements ILoadCallback {

    /** 构造时传入的 context（通常是游戏的 Activity） */
    public Context mContext;

    /**
     * Each state view stays null until its getter first runs, and from then on the same instance
     * is reused.
     */
    private View loadingView;
    private View loadFailedView;
    private View emptyView;

    /**
     * Theme_Panel gives a frameless floating window, and a dim amount of 0.5 darkens what is
     * behind it by half. FULL_SCREEN is read once here, so changing it later only affects dialogs
     * built afterwards.
     */
    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Panel);
        mContext = context;
        Window window = getWindow();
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

    @Override
    public View getLoadingView() {
        if (loadingView == null) {
            // Built from the dialog's own context, not mContext, so it uses the dialog's theme.
            loadingView = new ProgressBar(getContext());
        }
        return loadingView;
    }

    @Override
    public View getLoadFailedView() {
        if (loadFailedView == null) {
            loadFailedView = createStateText("加载失败，请稍后重试");
        }
        return loadFailedView;
    }

    @Override
    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = createStateText("暂无数据");
        }
        return emptyView;
    }

    private TextView createStateText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * 把状态视图加到窗口内容上。setContentView 会清掉之前加的视图，所以每次都检查一遍。
     */
    @Override
    public void initStateViews() {
        // Calling the getters creates all three views. The null check is for subclasses that
        // override a getter to return null.
        View[] states = {getLoadingView(), getLoadFailedView(), getEmptyView()};
        for (View state : states) {
            // A view with no parent is either new or was dropped by a later setContentView. Views
            // that are still attached are skipped, because adding a view that already has a parent
            // throws.
            if (state != null && state.getParent() == null) {
                // Added hidden so nothing flashes before showState picks a state.
                state.setVisibility(View.GONE);
                // Centred in the window's content frame and stacked above the layout set by
                // setContentView.
                addContentView(state, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    }

    @Override
    public void onLoadStart() {
        showState(getLoadingView());
    }

    /**
     * 无数据视图保持原样：列表为空时它与内容一起显示。
     */
    @Override
    public void onLoadSuccess() {
        // This path does not call initStateViews, so the state views it hides may not yet be in
        // the window. Hiding them still takes effect once they are added later.
        setStateVisible(getLoadingView(), false);
        setStateVisible(getLoadFailedView(), false);
        // getContentView may return null, as in TimePickupDialog, and then only the state views
        // change.
        View content = getContentView();
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadEmpty() {
        showState(getEmptyView());
    }

    @Override
    public void onLoadFailed() {
        showState(getLoadFailedView());
    }

    /**
     * 只隐藏状态视图，内容视图保持原样（切换到不需要加载的页签时用）。
     */
    public void onLoadNoEmpty() {
        setStateVisible(getLoadingView(), false);
        setStateVisible(getLoadFailedView(), false);
        setStateVisible(getEmptyView(), false);
    }

    /**
     * The order matters. Views are attached first so they are in the window, all are hidden so at
     * most one shows, the content is hidden, and then the chosen state is shown.
     */
    private void showState(View state) {
        initStateViews();
        onLoadNoEmpty();
        View content = getContentView();
        if (content != null) {
            content.setVisibility(View.GONE);
        }
        setStateVisible(state, true);
    }

    private static void setStateVisible(View state, boolean visible) {
        if (state != null) {
            state.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
