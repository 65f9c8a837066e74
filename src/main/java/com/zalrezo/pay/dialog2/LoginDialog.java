/*
 * Account-and-password login screen. onCreateView reads from the KPFLB.ini asset whether
 * cancelling is allowed, finds the views by name, loads saved accounts from AccountStore and
 * prefills the fields. Values from setAccount and setPwd are applied last. onClick starts a login
 * through AccountManager or opens other dialogs through DialogManager. The more-accounts button
 * shows the saved list in a PopupWindow under the account row and hides the password and login
 * rows until it closes. onItemClick fills in the chosen account and its decoded saved password.
 * accounts, accountAdapter and popupWindow are shared by these handlers.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.AccountAdapter;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.storage.AccountStore;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ScreenUtils;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * 登录对话框
 *
 */
@SuppressLint("NewApi")
public final class LoginDialog extends BaseBlurDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 登录按钮
     */
    private TextView loginButton;

    /**
     * 快速注册按钮
     */
    private TextView registerButton;

    /**
     * 帐号框
     */
    private CustomText accountInput;

    /**
     * 密码框
     */
    private CustomText passwordInput;

    /**
     * 选择密码框是否显示
     */
    private ImageView passwordToggle;

    /**
     * 手机登录
     */
    private TextView telLoginButton;

    /**
     * 忘记密码
     */
    private TextView forgetPwdButton;

    /**
     * 忘记帐号
     */

    private TextView forgetAccountButton;

    /**
     * Set through setAccount; if non-null when the view is built, it replaces the prefilled
     * account.
     */
    private String account;

    private String pwd;

    /**
     * 是否允许取消登录对话框，读取自KPFLB.ini
     */
    private boolean cancelEnabled = false;

    public LoginDialog(Context context) {
        super(context);
    }

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("pay_login_layout");
        // A missing asset, an unreadable file or a missing LoginDialogCancleEnable key all end in
        // the catch, because a null obj throws on toString. cancelEnabled then stays false.
        try {
            Properties p = new Properties();
            InputStream in = getResources().getAssets().open("KPFLB.ini");
            p.load(in);
            in.close();
            Object obj = p.get("LoginDialogCancleEnable");
            // parseBoolean gives true only for "true" in any letter case; every other value gives
            // false.
            cancelEnabled = Boolean.parseBoolean(obj.toString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        // Applies the flag to the dialog. onCancel checks the same field before reporting a
        // cancellation.
        setCancelable(cancelEnabled);
        // 加载列表项布局
        accountListLayout = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_account_list_layout");
        accountLayout = (LinearLayout) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "pay_account_layout");
        passwordLayout = (LinearLayout) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "pay_account_passwd");
        loginLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "pay_account_login_layout");
        accountInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_login_accout_ed");
        passwordInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_login_pwd_ed");
        passwordToggle = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_change_passwd_status");
        registerButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_login_register_bt");
        loginButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "beltato_pay_login_login_bt");
        telLoginButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_login_textview_tel");
        forgetAccountButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_login_forget_account_bt");
        forgetPwdButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_login_forget_pwd_bt");
        moreAccountButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_login_moreaccount_bt");
        // The list view belongs to the separate accountListLayout, not to contentView; it is shown
        // later inside the PopupWindow.
        accountListView = (ListView) ReflectResource.getInstance(mContext)
                .getWidgetView(accountListLayout, "pay_account_listview");
        CheckUtil.inputFilterSpace(accountInput);
        CheckUtil.inputFilterSpace(passwordInput);
        // Both fields lose long-press and selection menus, so their text cannot be copied or
        // pasted through the action mode.
        disableInputAssist(accountInput);
        disableInputAssist(passwordInput);
        // Starts with an empty list so the size checks below and in onClick work even when nothing
        // is stored.
        accounts = new ArrayList<String>();
        String name = AccountStore.getAccounts(mContext);
        if (!name.equals("")) {
            // Saved accounts come back as one string joined by '&', for example "a1&b2" gives
            // ["a1","b2"].
            List<String> accounts = Arrays.asList(name.split("&"));
            // Arrays.asList gives a fixed-size list backed by the split array. The adapter and
            // onItemClick share this same list object.
            this.accounts = accounts;
            // The adapter is created only when stored accounts exist; with none, accountAdapter
            // stays null.
            accountAdapter = new AccountAdapter(mContext, accounts, "login_from_name");
            accountListView.setAdapter(accountAdapter);
        }
        // With exactly one saved account, it is filled in with the cursor at its end. With zero or
        // several, the last used account from AccountStore is shown instead.
        if (accounts.size() == 1) {
            accountInput.setText(accounts.get(0));
            Selection.setSelection(accountInput.getText(), accountInput.getText().toString()
                    .length());
        } else {
            name = AccountStore.getLastAccount(mContext);
            accountInput.setText(name);
        }
        // Values passed in through setAccount and setPwd are applied last, so they win over stored
        // ones. They only take effect if set before the view is created.
        if (account != null) {
            accountInput.setText(account);
        }
        if (pwd != null) {
            passwordInput.setText(pwd);
        }

        return contentView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancellation is reported only when cancelling is enabled and a login callback is
        // registered. The login dialog is closed through DialogManager before onLoginCanceled
        // runs.
        if (cancelEnabled) {
            if (CallbackManager.getInstance().getLoginCallBack() != null) {
                // 通知登录被取消
                DialogManager.getInstance().closeLoginByNameDialog();
                CallbackManager.getInstance().getLoginCallBack().onLoginCanceled();
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        telLoginButton.setOnClickListener(this);
        forgetAccountButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        moreAccountButton.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        // Any exception while detaching is swallowed, so one missing view cannot stop the rest of
        // teardown.
        try {
            registerButton.setOnClickListener(null);
            loginButton.setOnClickListener(null);
            telLoginButton.setOnClickListener(null);
            forgetAccountButton.setOnClickListener(null);
            forgetPwdButton.setOnClickListener(null);
            moreAccountButton.setOnClickListener(null);
            accountListView.setOnItemClickListener(null);
            passwordToggle.setOnClickListener(null);
        } catch (Exception e) {

        }

    }

    /**
     * Above API 10, turns off long-press, text selection and full-screen IME extract mode. It also
     * installs a selection callback whose onCreateActionMode returns false, so the copy/paste
     * action mode never starts. On older levels the field is left as it is.
     */
    private void disableInputAssist(EditText edittext) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            edittext.setLongClickable(false);
            edittext.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            edittext.setTextIsSelectable(false);
            edittext.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });
        }
    }

    /**
     * 账号列表
     */
    private List<String> accounts;

    /**
     * 选择帐号的主布局
     */
    private View accountListLayout;

    /**
     * 显示账号列表控件
     */
    private ListView accountListView;

    /**
     * 帐号列表适配器
     */
    private AccountAdapter accountAdapter;

    /**
     * 帐号布局
     */
    private LinearLayout accountLayout;

    /**
     * 登录布局
     */
    LinearLayout loginLayout;

    /**
     * 密码布局
     */
    LinearLayout passwordLayout;

    /**
     * 更多帐号按钮
     */
    private ImageView moreAccountButton;

    /**
     * 帐号列表弹出框
     */
    private PopupWindow popupWindow;

    /**
     * 清空登录帐号框
     *
     * @param account 要清除的帐号
     */
    public void clearAccountFields(String account) {
        // Clears both fields only when the given account is the one currently shown. account must
        // not be null.
        if (account.equals(accountInput.getText().toString())) {
            accountInput.setText("");
            passwordInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == registerButton.getId()) {
            // 注册此账号
            DialogManager.getInstance().showRegisterByTelDialog(mContext, false);
        } else if (viewId == loginButton.getId()) {
            // 执行登录逻辑
            DialogManager.getInstance().showProgressDialog("", mContext);
            // These locals shadow the account and pwd fields, which stay as they were.
            String account = accountInput.getText().toString();
            String pwd = passwordInput.getText().toString();
            // The progress dialog shown just before is not closed in this class.
            AccountManager.getInstance().login(getActivity(), account, pwd, PayConstants.LOGIN_FROM_NAME);
        } else if (viewId == passwordToggle.getId()) {
            // 切换密码显示方式

            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                // 当前是密文模式 切换成明文
                passwordToggle.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(
                        "kp_login_icon_pswd_open"));
                // The check compares the whole combined flag value, so any input type other than
                // text-password counts as visible. The next tap then switches it back to password
                // mode.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                // 明文切换至密文
                passwordToggle.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(
                        "kp_login_icon_pswd"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if (viewId == forgetAccountButton.getId()) {
            // Opens the dialog for recovering a forgotten account by email.
            DialogManager.getInstance().showFindAccountToEmailDialog(mContext);
        } else if (viewId == forgetPwdButton.getId()) {
            // 忘记密码逻辑
            DialogManager.getInstance().showFindPwdByNameDialog(mContext);
        } else if (viewId == moreAccountButton.getId()) {
            // 更多帐号逻辑
            if (accounts.size() >= 2) {
                // 有两个及以上帐号  可启动切换按钮
                passwordLayout.setVisibility(View.INVISIBLE);
                loginLayout.setVisibility(View.INVISIBLE);

                // The list only opens with two or more accounts, so accountAdapter was already
                // created in onCreateView. The popup is built once, as wide as the account row and
                // 123 dp tall, and then reused.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(accountListLayout, accountLayout.getWidth(),
                            ScreenUtils.dip2px(mContext, 123.0F), true);
                    // Outside touch together with a background drawable lets a tap outside close
                    // the popup. Closing it triggers the listener that restores the hidden rows.
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(ReflectResource.getInstance(mContext)
                            .getDrawable("kp_bg_transparent"));
                    popupWindow.setFocusable(true);
                }
                // Drops the popup down directly below accountLayout with no offset.
                popupWindow.showAsDropDown(accountLayout, 0, 0);
                // The dismiss listener is set again on every open; it shows the password and login
                // rows hidden above.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // 恢复显示密码和登录布局
                        passwordLayout.setVisibility(View.VISIBLE);
                        loginLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Refreshes the list so it is redrawn with the adapter's current state, such as
                // the selected position.
                accountAdapter.notifyDataSetChanged();
            }
        } else if (viewId == telLoginButton.getId()) {
            UserUtil.userloginByTel(mContext);
        }
    }


    /**
     * 子列表的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same accounts list the adapter displays.
        accountAdapter.setSelectedPosition(position);
        String account = accounts.get(position);
        accountInput.setText(account);
        Selection.setSelection(accountInput.getText(), account.length());
        // The saved password is stored encoded and is decoded with DesUtil. If decoding throws,
        // the password field is left empty rather than showing the stored text.
        String pwd = AccountStore.getSavedValue(account, mContext);
        // 解密
        try {
            passwordInput.setText(DesUtil.decode(pwd));
        } catch (Exception e) {
            passwordInput.setText("");
        }
        // popupWindow is null if the account list was never opened.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Read only in onCreateView, so it must be called before the view is created.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Read only in onCreateView, so it must be called before the view is created.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

}
