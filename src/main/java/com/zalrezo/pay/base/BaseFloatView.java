/*
 * Places one subclass view in its own overlay window through WindowManager and moves that window
 * with the finger. The window starts at the left edge, a third of the way down the screen.
 * onInterceptTouchEvent records where the finger went down and where the window was, and takes
 * over the gesture once movement passes the system touch slop. onTouchEvent then moves the window
 * by the finger's offset from the down point. On release it treats the gesture as a tap or as the
 * end of a drag. positionX always mirrors layoutParams.x so subclasses can read the current
 * horizontal position.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 悬浮窗基类: 把 createView() 返回的视图放进一个悬浮窗口，可拖动。
 * 点击（没有拖动）时调用 logoClickListener；拖动结束后依次调用 onStateChanged、onLayoutUpdate，
 * 点击后调用 onLayoutUpdate；每次按下先调用 cancelHideTimer 和 resetBackground。
 */
public abstract class BaseFloatView extends FrameLayout {

    protected Context mContext;
    /** 窗口当前的 x 坐标 */
    protected int positionX;
    /** 点击悬浮按钮时的回调，由子类在 createView 中设置 */
    protected View.OnClickListener logoClickListener;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * The distance in pixels a finger must move before a press counts as a drag.
     */
    private int touchSlop;
    /**
     * These are raw screen coordinates and the window position, captured at ACTION_DOWN. Each move
     * is measured from them, not from the previous move, so rounding does not build up.
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    /**
     * Set to true once a drag starts and cleared on release.
     */
    private boolean dragging;

    public BaseFloatView(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE is not available to apps from Android 8.0 onward, so the overlay type is
        // chosen by API level.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window is not focusable, so key input and the keyboard stay with the window
        // underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // LEFT|TOP gravity makes x and y plain offsets from the top-left corner, which the drag
        // math depends on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // positionX is still 0 at this point, so the window starts at the left edge.
        layoutParams.x = positionX;
        // For example, a screen 1920 pixels tall puts the window at y 640.
        layoutParams.y = context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    /** 创建悬浮窗里显示的视图，第一次 show 时调用 */
    public abstract View createView();

    public abstract View getLoadingView();

    public abstract View getLoadFailedView();

    public abstract View getEmptyView();

    public abstract View getContentView();

    /** 加到窗口上显示 */
    public void show() {
        // createView runs only on the first show, and later shows reuse the child it returned.
        if (getChildCount() == 0) {
            addView(createView());
        }
        // The view already has a parent once it is in the window, and adding it again would throw.
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        }
    }

    /** 从窗口上移除 */
    public void hide() {
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }

    /** 水平移动到 x，超出屏幕的部分由窗口管理器限制在屏幕内 */
    public void moveToX(int x) {
        positionX = x;
        layoutParams.x = x;
        // Before the first show the new x is only stored, and it is applied when addView runs.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /** 拖动或点击结束后调用 */
    public void onLayoutUpdate() {
    }

    /** 拖动结束后调用，子类据此切换左右两侧的样式 */
    public void onStateChanged() {
    }

    /** 手指按下时调用 */
    protected void cancelHideTimer() {
    }

    /** 手指按下时调用 */
    protected void resetBackground() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                // The drag flag is cleared on every new press so a tap after a drag is not
                // mistaken for one.
                dragging = false;
                cancelHideTimer();
                resetBackground();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returns true once the finger passes the slop. That takes the gesture from the
                // child and sends the following events to onTouchEvent. Up to that point the child
                // still receives the events, so a tap reaches it.
                return isDrag(ev);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The drag flag stays true after the slop is crossed, so small movements back
                // inside it still move the window.
                if (dragging || isDrag(ev)) {
                    dragging = true;
                    // For example, a press at raw x 100 with the window at x 0, followed by a move
                    // to raw x 150, puts the window at x 50.
                    positionX = downX + (int) (ev.getRawX() - downRawX);
                    layoutParams.x = positionX;
                    layoutParams.y = downY + (int) (ev.getRawY() - downRawY);
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    onStateChanged();
                } else {
                    logoClickListener.onClick(this);
                }
                // Runs after both a tap and a drag, following the callback for that case.
                onLayoutUpdate();
                break;
            default:
                break;
        }
        // Always consumes the event, so the matching up event is also delivered here.
        return true;
    }

    private boolean isDrag(MotionEvent ev) {
        return Math.abs(ev.getRawX() - downRawX) > touchSlop
                || Math.abs(ev.getRawY() - downRawY) > touchSlop;
    }
}
