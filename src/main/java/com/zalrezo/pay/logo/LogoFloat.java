/*
 * Draws a floating logo with a pop-out menu panel and keeps its skin matched to where the logo
 * sits on screen. createView inflates the layout by resource name, hides the panel and sends the
 * menu buttons to onClick, which opens dialogs through DialogManager. HandleClickListener and
 * HideAnimationListener open and fade out the panel. onLayoutUpdate and onStateChanged pick the
 * left or right face and its normal, selected or edge-hidden drawable from positionX and the
 * screen width, and record edge cases in state. A Timer and a worker thread post messages to
 * handler, so the view changes they trigger run on the handler's thread.
 */
package com.zalrezo.pay.logo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseFloatView;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.service.PushMsgService;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.Timer;
import java.util.TimerTask;

public final class LogoFloat extends BaseFloatView implements View.OnClickListener {

    /**
     * Logo faces for the two screen halves. Once a login result exists, onStateChanged shows only
     * one: left when positionX is at most half the width.
     */
    private TextView leftButton;
    private TextView rightButton;
    private ImageView vipImage;
    private TextView userButton;
    private TextView helpButton;
    private TextView giftButton;

    /**
     * The constructor's own context, kept because the base class receives the application context;
     * dialogs open with it.
     */
    private Context activityContext;
    /**
     * Filled in createView. showHandle, hideHandle, onLayoutUpdate and onStateChanged read
     * widthPixels, so createView must run before them.
     */
    private DisplayMetrics displayMetrics;

    View handleView;
    AlphaAnimation hideAnimation;

    /**
     * Edge skin marker: 1 after onLayoutUpdate or a left-edge skin, 2 at the right edge, 0
     * otherwise. resetBackground redraws only when it is non-zero.
     */
    private int state = 0;
    /**
     * True while the panel is open. HandleClickListener reads it to choose between fading out and
     * opening, and onStateChanged reads it to pick selected drawables.
     */
    boolean selected = false;
    /**
     * The open panel waits 5000 ms before the auto-hide timer fades it.
     */
    private long hideDelay = 5 * 1000L;

    public Timer timer;

    private View logoView;

    /**
     * The no-argument Handler constructor ties it to the looper of the thread that builds this
     * view. Message 0 refreshes the skin, message 1 starts the panel fade, and other codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                onStateChanged();
            } else if (msg.what == 1) {
                handleView.startAnimation(hideAnimation);
            }
        }

    };

    /**
     * A context equal to its own application context is rejected with IllegalArgumentException.
     */
    public LogoFloat(Context context) {
        super(context.getApplicationContext());
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("LogoFloat iew of Context can't be ApplicationContext!!!");
        } else {
            activityContext = context;
        }
    }

    /**
     * 从给定 context 获取所在 activity.
     */
    private Activity scanForActivity(Context cont) {
        // Follows getBaseContext through ContextWrapper layers until an Activity appears, and
        // returns null when the chain ends in any other context.
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    @Override
    public View createView() {
        // An Application reads metrics from its resources. Any other context must reach an
        // Activity through its wrapper chain, because the result of scanForActivity is
        // dereferenced.
        displayMetrics = new DisplayMetrics();
        if (mContext instanceof Application) {
            displayMetrics = mContext.getApplicationContext().getResources()
                    .getDisplayMetrics();
        } else {
            WindowManager wm = scanForActivity(mContext).getWindowManager();
            Display d = wm.getDefaultDisplay();
            d.getMetrics(displayMetrics);
        }
        // Views are found by resource name through ReflectResource; the casts assume the layout
        // declares these ids as TextView and ImageView.
        logoView = ReflectResource.getInstance(mContext).getLayoutView("pay_logo_view_layout");
        leftButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(logoView, "beltato_pay_logo_bt");
        handleView = ReflectResource.getInstance(mContext).getWidgetView(
                logoView, "beltato_pay_logo_handle_view");
        userButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                logoView, "beltato_pay_logo_user_bt");
        helpButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                logoView, "beltato_pay_logo_action_bt");
        giftButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                logoView, "beltato_pay_logo_gift_bt");
        rightButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                logoView, "beltato_pay_logo_right_bt");
        vipImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(
                logoView, "beltato_pay_logo_vip_iv");


        handleView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        // Fades from opaque to transparent over 300 ms. HideAnimationListener then calls
        // hideHandle, so the panel is GONE only after the fade.
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));

        userButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        vipImage.setOnClickListener(this);

        // The inherited logoClickListener toggles the panel: it fades out when selected and calls
        // showHandle otherwise.
        logoClickListener = new HandleClickListener(this);
        return logoView;
    }

    // 打开菜单面
    public void showHandle() {
        // Also clears state, so a later resetBackground does nothing until an edge skin is drawn
        // again.
        handleView.setVisibility(View.VISIBLE);

        // The button on the logo's half of the screen is highlighted. With a width of 1080,
        // positionX 540 picks the left button and 541 the right, as onStateChanged does.
        if (positionX <= displayMetrics.widthPixels / 2) {
            leftButton.setBackgroundDrawable(ReflectResource.getInstance(
                    mContext).getDrawable("pay_left_logo_select"));
        } else {
            rightButton.setBackgroundDrawable(ReflectResource.getInstance(
                    mContext).getDrawable("pay_left_logo_select"));
        }
        state = 0;
        selected = true;
    }

    // 关闭菜单面板
    public void hideHandle() {
        // Reverses showHandle and clears selected, so the next logo click opens the panel again.
        handleView.setVisibility(View.GONE);

        if (positionX <= displayMetrics.widthPixels / 2) {
            leftButton.setBackgroundDrawable(ReflectResource.getInstance(
                    mContext).getDrawable("pay_left_logo"));
        } else {
            rightButton.setBackgroundDrawable(ReflectResource.getInstance(
                    mContext).getDrawable("pay_left_logo"));
        }
        state = 0;
        selected = false;
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in createView reach here, so the final branch serves
        // vipImage.
        int id = v.getId();
        Drawable d;
        if (id == (userButton.getId())) {
            // The user entry is drawn hovered and the other two are reset to normal before the
            // account center dialog opens with argument 1.
            d = ReflectResource.getInstance(mContext).getDrawable(
                    "pay_logo_user_hover");
            // setCompoundDrawables needs bounds to draw, so each drawable is first sized to its
            // minimum width and height.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            userButton.setCompoundDrawables(null, d, null, null);
            userButton.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_logo_hover"));
            // 设置客服为默认
            d = ReflectResource.getInstance(mContext).getDrawable(
                    "pay_logo_help");
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            helpButton.setCompoundDrawables(null, d, null, null);
            helpButton.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_logo"));

            d = ReflectResource.getInstance(mContext).getDrawable(
                    "pay_logo_mes");
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            giftButton.setCompoundDrawables(null, d, null, null);
            giftButton.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_logo"));
            DialogManager.getInstance()
                    .showAccountCenterDialog(activityContext, 1);
        } else if (id == (helpButton.getId())) {
            DialogManager.getInstance().showVIPActivityCenterDialog(
                    activityContext);
        } else if (id == (giftButton.getId())) {
            DialogManager.getInstance().showmGiftPackageCenterDialog(
                    activityContext);
        } else {
            DialogManager.getInstance().showVipCenterDialog(activityContext);
        }
    }

    /**
     * No loading, failure, empty or content view is supplied; all four of these overrides return
     * null.
     */
    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public View getLoadFailedView() {
        return null;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onLayoutUpdate() {
        super.onLayoutUpdate();

        int location[] = new int[2];
        getLocationOnScreen(location);
        state = 1;
        // A logo within 15 px of the left edge gets the hidden skin and snaps to x 0. This test
        // uses the screen location, while the right test uses positionX.
        if (location[0] <= 15) {
            leftButton.setBackgroundDrawable(ReflectResource.getInstance(
                    mContext).getDrawable("pay_left_logo_hide"));
            moveToX(0);
        }
        // Right snap example: with widthPixels 1080, positionX 1025 is above 1080 - 56 = 1024 and
        // moves to 1080, while 1024 stays put.
        if (positionX > displayMetrics.widthPixels - 56) {
            rightButton.setBackgroundDrawable(ReflectResource.getInstance(
                    mContext).getDrawable("pay_right_logo_hide"));
            moveToX(displayMetrics.widthPixels);
        }
        // Only an open panel gets an auto-hide countdown. Each layout update cancels the previous
        // timer and starts a new one, so at most one is pending.
        if (handleView.getVisibility() == View.VISIBLE) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // The local copy lets the task cancel its own Timer even if the field is later
            // replaced or cleared. Because run cancels it, the 60000 ms period never repeats, and
            // the task fires once, 5000 ms after scheduling.
            final Timer countdown = timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Posting the message starts the fade on the handler's thread rather than the
                    // Timer thread.
                    handler.sendEmptyMessage(1);
                    countdown.cancel();
                }

            }, hideDelay, 60000L);
        }
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        if (UserUtil.getLoginResult() != null) {
            // With widthPixels 1080, positionX 541 shows the right face on the right panel
            // background and 540 shows the left face. Either way, state restarts at 0.
            if (positionX > displayMetrics.widthPixels / 2) {

                state = 0;
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                handleView.setBackgroundDrawable(ReflectResource.getInstance(
                        mContext).getDrawable("pay_bg_logo_right"));
                if (selected) {
                    rightButton.setBackgroundDrawable(ReflectResource
                            .getInstance(mContext).getDrawable(
                                    "pay_left_logo_select"));
                } else {
                    rightButton.setBackgroundDrawable(ReflectResource
                            .getInstance(mContext).getDrawable("pay_left_logo"));
                }

            } else {

                state = 0;
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                handleView.setBackgroundDrawable(ReflectResource.getInstance(
                        mContext).getDrawable("pay_bg_logo_open"));
                if (selected) {
                    leftButton.setBackgroundDrawable(ReflectResource
                            .getInstance(mContext).getDrawable(
                                    "pay_left_logo_select"));
                } else {
                    leftButton.setBackgroundDrawable(ReflectResource
                            .getInstance(mContext).getDrawable("pay_left_logo"));
                }

            }

            int location[] = new int[2];
            getLocationOnScreen(location);
            // The left edge uses the screen location and a 10 px limit, tighter than
            // onLayoutUpdate's 15 px, and only reskins without moving.
            if (location[0] <= 10) {
                state = 1;
                if (selected) {
                    leftButton.setBackgroundDrawable(ReflectResource
                            .getInstance(mContext).getDrawable(
                                    "pay_left_logo_select_hide"));
                } else {
                    leftButton.setBackgroundDrawable(ReflectResource
                            .getInstance(mContext).getDrawable(
                                    "pay_left_logo_hide"));
                }
            }
            // Checked after the left edge, so when both match, state ends at 2 and the logo snaps
            // to the screen width.
            if (positionX > displayMetrics.widthPixels - 56) {
                state = 2;
                if (selected) {
                    rightButton.setBackgroundDrawable(ReflectResource
                            .getInstance(mContext).getDrawable(
                                    "pay_right_logo_select_hide"));
                } else {
                    rightButton.setBackgroundDrawable(ReflectResource
                            .getInstance(mContext).getDrawable(
                                    "pay_right_logo_hide"));
                }
                moveToX(displayMetrics.widthPixels);
            }
        }
    }

    /**
     * Waits 3 s on a new thread, then posts message 0 so onStateChanged runs on the handler's
     * thread.
     */
    public void startDelayedShow() {
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    handler.sendEmptyMessage(0);
                    // PushMsgService starts only for a logged-in user whose message count is -1.
                    // An interrupted sleep is logged and skips both the refresh and the service.
                    if (UserUtil.getLoginResult() != null
                            && UserUtil.getLoginResult().getMsgCount() == -1) {
                        Intent i = new Intent(mContext, PushMsgService.class);
                        mContext.startService(i);
                    }
                } catch (InterruptedException e) {
                    LogUtil.e(e.getMessage());
                }

            }
        }.start();
    }

    @Override
    protected void cancelHideTimer() {
        super.cancelHideTimer();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void resetBackground() {
        super.resetBackground();
        if (getParent() != null && state != 0) {
            state = 0;
            if (leftButton != null) {
                leftButton.setBackgroundDrawable(ReflectResource.getInstance(
                        mContext).getDrawable("pay_left_logo"));
            }
            if (rightButton != null) {
                rightButton.setBackgroundDrawable(ReflectResource.getInstance(
                        mContext).getDrawable("pay_left_logo"));
            }
        }
    }
}
