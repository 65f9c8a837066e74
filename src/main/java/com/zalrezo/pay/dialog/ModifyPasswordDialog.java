/*
 * Lets a logged-in user change the password by entering the old one and the new one twice, then
 * sends the pair to AccountManager.modifyPassword. onCreate builds the form and fills avatar and
 * user name from UserUtil.getLoginResult(), which must be non-null at that point; refreshUserInfo
 * repeats that fill later. A request is sent only when both new entries match, and afterwards all
 * three fields are cleared. Any click outside the commit button closes the dialog through
 * DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.ImageLoader2;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 * 修改密码界面
 *
 */
public final class ModifyPasswordDialog extends BaseDialog implements View.OnClickListener {

    private View contentView;
    private ImageView avatarView; // 头像
    private TextView accountText; // 用户帐号
    private CustomText oldPwdInput; // 旧密码输入框
    private CustomText newPwdInput; // 新密码输入框
    private CustomText confirmPwdInput; // 确认密码输入框
    private TextView commitButton; // 提交密码修改
    private TextView pay_return_bt;// 返回按钮

    public ModifyPasswordDialog(Context context){
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // View initialization
        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("pay_edit_password_layout");
        setContentView(contentView);

        avatarView = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_modify_userico_iv");

        accountText = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_modify_account_tv");

        oldPwdInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView,	"beltato_modify_oldpwd_ed");

        newPwdInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_modify_newpwd_ed");

        confirmPwdInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_modify_againpwd_ed");

        commitButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_modify_commit_bt");

        pay_return_bt = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_return");
        // Attribute settings
        CheckUtil.inputFilterSpace(oldPwdInput);
        CheckUtil.inputFilterSpace(newPwdInput);
        CheckUtil.inputFilterSpace(confirmPwdInput);

        // 加载头像
        new ImageLoader2().loadImage(
                avatarView,
                UserUtil.getLoginResult().getImg(),
                ReflectResource.getInstance(mContext).getDrawable("pay_person_img"), false);
        accountText.setText(UserUtil.getLoginResult().getUsername());
        // Event handling
        commitButton.setOnClickListener(this);
        pay_return_bt.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * Repeats the avatar and name fill from onCreate using the current login result; it needs
     * onCreate to have run so avatarView and accountText are set.
     */
    public void refreshUserInfo()
    {
        new ImageLoader2().loadImage(
                avatarView,
                UserUtil.getLoginResult().getImg(),
                ReflectResource.getInstance(mContext).getDrawable("pay_person_img"), false);
        accountText.setText(UserUtil.getLoginResult().getUsername());
    }

    @Override
    public void onClick(View v) {
        // 提交密码修改
        if (v.getId() == commitButton.getId()) {
            // Equality of the two new entries is the only check made here; e.g. "abc" against
            // "abd" shows the mismatch toast and keeps all fields.
            final String oldPwd = oldPwdInput.getText().toString();
            String newPwd = newPwdInput.getText().toString();
            String newPwdAgain = confirmPwdInput.getText().toString();

            // 判断两次输入的密码是否一致
            if (!newPwd.equals(newPwdAgain)) {
                ToastUtil.showToast(ReflectResource.getInstance(mContext)
                                .getString("second_pwd_diff_meg"),
                        mContext);
            } else {
                // 提交密码修改
                AccountManager.getInstance().modifyPassword(mContext, newPwd, oldPwd);

                // Fields are cleared right after the request call, without waiting for its
                // outcome.
                oldPwdInput.setText("");
                newPwdInput.setText("");
                confirmPwdInput.setText("");
            }
        } else {
            // Only the commit and return buttons have this listener, so this branch handles the
            // return button.
            DialogManager.getInstance().closeModifyPasswordDialog();
        }
    }

    @Override
    public View getLoadingView() {
        // Supplies no loading view; the failed and empty views below are null as well.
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
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on every KEYCODE_BACK event, key down and key up alike, and still hands the event
        // on to the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                DialogManager.getInstance().closeModifyPasswordDialog();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DialogManager.getInstance().closeModifyPasswordDialog();
    }
}
