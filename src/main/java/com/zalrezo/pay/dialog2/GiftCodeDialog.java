/*
 * Lets the user redeem a gift package by typing a captcha. The constructor captures display
 * metrics, and onCreate builds the views, registers a GetCodeCallBack and requests the first
 * captcha at once. The one callback handles two kinds of reply, told apart by isCheckCode. A
 * captcha has its characters drawn into the CheckView. A redeemed gift number is written into
 * giftInfo and shown in the gift details dialog before this dialog closes. setGiftInfo must be
 * called before a submit tap or a gift reply, since both read giftInfo.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.callback.GetCodeCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.GiftManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.widget.CheckView;
import com.zalrezo.pay.widget.CustomText;

/**
 * 礼包兑换验证码对话框
 *
 */
@SuppressLint("ValidFragment")
public final class GiftCodeDialog extends BaseNothingDialog implements View.OnClickListener {

    public GiftCodeDialog(Context context) {
        super(context);
        // displayMetrics is already a new object here because field initializers run before the
        // constructor body. An Application context reads its resource metrics; any other context
        // copies the metrics of its Activity's default display.
        if (mContext instanceof Application) {
            displayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
        } else {
            scanForActivity(mContext).getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
        }
    }

    /**
     * 找到对应的Activity
     */
    private Activity scanForActivity(Context cont) {
        // Unwraps ContextWrapper layers until an Activity is found. It returns null if the chain
        // ends in a non-wrapper context or a null base context.
        Context context = cont;
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    private View contentView;

    /**
     * 显示验证码控件
     */

    CheckView refreshCheckView;
    /**
     * Filled by the constructor and read in onCreate to pick the second argument for
     * settingCheckView.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * 关闭按钮
     */
    private ImageView closeIcon;

    /**
     * 验证码输入框
     */

    private CustomText checkCodeInput;

    /**
     * 提交按钮
     */

    private TextView submitButton;
    /**
     * 验证码
     */

    String checkCode = "-1";

    /**
     * 当前点击的礼包实体
     */
    GiftInfo giftInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("kp_bag_get_float");
        setContentView(contentView);
        closeIcon = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kp_close_check_code_iv");
        checkCodeInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kp_checkcode_input_et");
        submitButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kp_submit_code_tv");
        refreshCheckView = (CheckView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kp_check_gift_code_refresh_tv");
        // Screens below 300 dpi pass 300, denser ones 1500. For example, a 240 dpi device gets 300
        // and a 480 dpi device gets 1500.
        if (displayMetrics.densityDpi < 300) {
            refreshCheckView.settingCheckView(Color.BLACK, 300,
                    Color.argb(255, 153, 153, 153));
        } else {
            refreshCheckView.settingCheckView(Color.BLACK, 1500,
                    Color.argb(255, 153, 153, 153));
        }
        refreshCheckView.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The callback is registered before the first captcha request below is sent, so even the
        // first reply reaches it.
        CallbackManager.getInstance().setGetCodeCallBack(new GetCodeCallBack() {
            @Override
            public void onRequestSuccess(String code, boolean isCheckCode) {
                if (isCheckCode) {
                    // 获取验证码成功
                    checkCode = code;
                    LogUtil.i(code);
                    DialogManager.getInstance().closeProgressDialog();
                    // Only a non-null, non-empty code is drawn; otherwise the previous image stays
                    // as it was.
                    if (!TextUtils.isEmpty(checkCode) && checkCode.length() != 0) {
                        // Splits the code into one-character strings, for example "a7K" becomes
                        // ["a","7","K"], the form getValidataAndSetImage takes.
                        String[] checkCodeArray = new String[checkCode.length()];
                        for (int i = 0; i < checkCode.length(); i++) {
                            checkCodeArray[i] = checkCode.substring(i, i + 1);
                        }
                        refreshCheckView.getValidataAndSetImage(checkCodeArray);
                    }
                } else {
                    // A reply with isCheckCode false carries the redeemed gift number. The gift is
                    // marked as taken before the details dialog is refreshed with it, then this
                    // dialog is closed.
                    giftInfo.setGiftNo(code);
                    giftInfo.setIsGet(true);
                    DialogManager.getInstance().onRefershGetGiftDetailsDialog(mContext,
                            giftInfo);
                    DialogManager.getInstance().closeGiftPackageCheckCodeDialog();
                }
            }

            // On failure only the progress dialog is closed; the captcha image and this dialog
            // stay as they were.
            @Override
            public void onRequestFailure() {
                // 请求失败
                DialogManager.getInstance().closeProgressDialog();
            }
        });
        // The first captcha is fetched as soon as the dialog is created, behind a progress dialog
        // that the callback closes.
        DialogManager.getInstance().showProgressDialog("", mContext);
        AccountManager.getInstance().requestCheckCode(mContext);

    }

    /**
     * 设置礼包实体
     *
     * @param giftInfo 当前点击的礼包
     */
    public void setGiftInfo(GiftInfo giftInfo) {
        // Must be set before the user taps submit or a gift reply arrives, because both
        // dereference giftInfo.
        this.giftInfo = giftInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeIcon.getId()) {
            // Closes the progress dialog too, in case a captcha request is still pending when the
            // user leaves.
            DialogManager.getInstance().closeProgressDialog();
            DialogManager.getInstance().closeGiftPackageCheckCodeDialog();

        } else if (id == submitButton.getId()) {
            // 提交验证码
            GiftManager.getInstance().submitGiftCode(mContext, giftInfo.getGiftId() + "",
                    checkCodeInput.getText().toString().trim());

        } else if (id == refreshCheckView.getId()) {
            // Tapping the captcha image fetches a new one the same way onCreate does, and the
            // reply comes back through the same callback.
            DialogManager.getInstance().showProgressDialog("", mContext);
            AccountManager.getInstance().requestCheckCode(mContext);
        }
    }

}
