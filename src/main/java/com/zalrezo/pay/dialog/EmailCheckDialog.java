/*
 * Asks for an email address and starts email verification for the logged-in account. onCreate
 * inflates the layout by resource name, shows the input area and wires both buttons to onClick. On
 * commit, a valid address first registers a send-email callback with CallbackManager. Then it
 * either asks AccountManager to send a check email to the address already on the login result, or
 * it submits the typed one. The callback's Success opens the finish dialog, while return and back
 * both close through DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.UCSendEmaillCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;

public final class EmailCheckDialog extends BaseDialog implements View.OnClickListener {
    private TextView commitButton;
    private View contentView;
    private LinearLayout emailViewLayout;
    private CustomText emailInput;
    private LinearLayout emailInputLayout;
    private TextView returnButton;
    private TextView titleText;

    public EmailCheckDialog(Context context, int type) {
        super(context);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        // Every widget is looked up by a resource name string through ReflectResource, so each
        // name has to exist in the inflated layout.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_email_check_layout");
        setContentView(contentView);
        emailInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_check_maill_et");
        commitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_email_check_commit_bt");
        returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_return");
        emailViewLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_emaill_view_ly");
        emailInputLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_emaill_input_ly");
        // Only the input area is shown at start; the view area is INVISIBLE, so it still takes up
        // its space.
        emailViewLayout.setVisibility(View.INVISIBLE);
        emailInputLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_title");
        titleText.setText(ReflectResource.getInstance(mContext).getString("check_emaill_text"));
        CheckUtil.inputFilterSpace(emailInput);
        commitButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back runs the default handling and then also asks DialogManager to close, the same call
        // the return button makes.
        DialogManager.getInstance().closeSendEmaillCheckDialog();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == returnButton.getId()) {
            DialogManager.getInstance().closeSendEmaillCheckDialog();
        } else if (id == commitButton.getId()) {
            // Validation sees the trimmed text.
            if (CheckUtil.checkEmailValid(emailInput.getText().toString().trim())) {
                // The callback is set before either request is made, so a reply from
                // AccountManager can reach it through CallbackManager.
                CallbackManager.getInstance().setSendEmailCallBack(new UCSendEmaillCallBack() {
                    public final void Success() {
                        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_send_email_success"), mContext);
                        LogUtil.e(getClass().getCanonicalName() + ":mUcSendEmaillCallBack");
                        DialogManager.getInstance().showCheckEmaillFinishDialog(mContext, false);
                    }
                });
                // When the login result already holds a valid email, that stored address is used
                // and the typed text only had to pass validation. Otherwise the typed address is
                // submitted, tagged with a caller name string.
                if (UserUtil.getLoginResult().isValidEmail()) {
                    AccountManager.getInstance().sendCheckEmail(mContext, 1, UserUtil.getLoginResult().getEmail());
                } else {
                    AccountManager.getInstance().submitEmail(mContext, emailInput.getText().toString(), "SendEmaillCheckDialog");
                }
            } else {
                // Invalid input only shows a toast; no callback is set and no request is made.
                ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("input_email_err_msg"), mContext);
            }
        }
    }
}
