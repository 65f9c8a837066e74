/*
 * Verifies the logged-in account's phone number with a code sent to it, then moves on to a step
 * picked by the type passed in. onCreate shows the account's number, styles the timed request
 * button and wires the buttons to onClick. Requesting a code starts the button's countdown and
 * asks AccountManager to send the code. Commit registers a CheckPhoneNumCallBack with
 * CallbackManager, shows loading and asks AccountManager to check the code. A successful check
 * closes this dialog and, for types 1, -1, 2 and 3, opens phone binding, email check or password
 * change.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.CheckPhoneNumCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;

public final class PhoneCheckDialog extends BaseDialog implements View.OnClickListener {
    private CustomText codeInput;
    private TextView commitButton;
    private View contentView;
    /**
     * Set only when a code is requested, and taken from the login result rather than from user
     * input.
     */
    private String phoneNumber;
    private TextView phoneText;
    private TimeTextView requestCodeButton;
    private TextView returnButton;
    private TimeTextView resendButton;
    private LinearLayout inputBackground;
    private TextView titleText;
    /**
     * Kept in a field so that the success callback can pass the checked code on to the password
     * dialog for type 3.
     */
    private String checkCode;
    /**
     * Picks both the purpose of the send request (3 for type 3, 5 otherwise) and the dialog opened
     * after a successful check. Any type other than 1, -1, 2 or 3 only closes this dialog.
     */
    private int type;
    
    public PhoneCheckDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        this.contentView = ReflectResource.getInstance(this.mContext).getLayoutView("pay_account_phone_check_layout");
        setContentView(this.contentView);
        this.returnButton = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "beltato_pay_return");
        this.codeInput = (CustomText) ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "beltato_check_code_input_et");
        this.requestCodeButton = (TimeTextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "beltato_phone_check_code_request_bt");
        this.commitButton = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "beltato_phone_check_commit_tv");
        this.inputBackground = (LinearLayout) ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "beltato_phone_input_bg");
        this.phoneText = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "beltato_phone_tv");
        this.resendButton = (TimeTextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "beltato_phone_check_code_request_bt");
        // getTele is called directly on the login result, so a login result has to be set before
        // this dialog is created.
        this.phoneText.setText(UserUtil.getLoginResult().getTele());
        // The input background starts INVISIBLE, and nothing in this class makes it visible again.
        this.inputBackground.setVisibility(View.INVISIBLE);
        this.titleText = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "beltato_pay_title");
        this.titleText.setText(ReflectResource.getInstance(this.mContext).getString("check_phone_text"));
        this.requestCodeButton.setViewStyle(ReflectResource.getInstance(mContext).getDrawable("kp_btn_uc_code"),
                ReflectResource.getInstance(mContext).getDrawable("kp_btn_uc_code_red"),
                ReflectResource.getInstance(mContext).getColor("orange"),
                ReflectResource.getInstance(mContext).getColor("beltato_white"));
        CheckUtil.inputFilterSpace(codeInput);
        this.returnButton.setOnClickListener(this);
        this.requestCodeButton.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        DialogManager.getInstance().closePhoneNumCheckDialog();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == returnButton.getId()) {
            DialogManager.getInstance().closePhoneNumCheckDialog();
        } else if (id == requestCodeButton.getId()) {
            // The code goes to the account's phone, the number that a commit checks it against.
            phoneNumber = UserUtil.getLoginResult().getTele();
            // The countdown begins before the send request goes out, whatever that request later
            // returns.
            requestCodeButton.beginRun();
            // Type 3 sends with purpose 3; every other type, including 1, -1 and 2, sends with 5.
            if (type == 3) {
                AccountManager.getInstance().sendPhoneCode(mContext, phoneNumber, 3, "PhoneNumCheckDialog");
            } else {
                AccountManager.getInstance().sendPhoneCode(mContext, phoneNumber, 5, "PhoneNumCheckDialog");
            }
        } else if (id == commitButton.getId()) {
            checkCode = codeInput.getText().toString();
            // An empty code stops here with a toast; no callback is set and no request is made.
            if (TextUtils.isEmpty(checkCode)) {
                ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_checkcode_is_empty"), mContext);
            } else {
                // The callback is set before onLoadStart and the check request, so the reply has a
                // receiver waiting in CallbackManager.
                CallbackManager.getInstance().setCheckPhoneNumCallBack(new CheckPhoneNumCallBack() {
                    @Override
                    public final void checkSuccess() {
                        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_check_success_msg"), mContext);
                        // onLoadSuccess ends the loading state on both outcomes. On failure it is
                        // the only step, with no message from this class.
                        onLoadSuccess();
                        DialogManager.getInstance().closePhoneNumCheckDialog();
                        // For example, type 2 closes this dialog and opens the email check dialog
                        // with 2. Type 3 hands the checked code to the password dialog with an
                        // empty second argument.
                        if (type == 1 || type == -1) {
                            DialogManager.getInstance().showPhoneNumBindingAlterDialog(mContext);
                        } else if (type == 2) {
                            DialogManager.getInstance().showSendEmaillCheckDialog(mContext, 2);
                        } else if (type == 3) {
                            DialogManager.getInstance().showModifyPwdDialog(mContext, checkCode, "");
                        }
                    }

                    @Override
                    public final void checkFailure() {
                        onLoadSuccess();
                    }
                });
                onLoadStart();
                // The check always uses the account's number and purpose 2, whatever type the
                // dialog was opened with.
                AccountManager.getInstance().checkPhoneCode(mContext, UserUtil.getLoginResult().getTele(), checkCode, 2);
            }
        } else if (id == resendButton.getId()) {
        }
    }
}
