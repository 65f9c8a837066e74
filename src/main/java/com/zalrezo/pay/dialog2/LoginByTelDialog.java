/*
 * Shows the phone-number login dialog. onCreateView builds the views by resource name, reads the
 * cancelable flag from the KPFLB.ini asset, and pre-fills the account and password fields from
 * AccountStore and then from any values passed to setAccount and setPwd. onClick sends each button
 * to DialogManager, AccountManager or UserUtil. The more-accounts button opens a reused
 * PopupWindow that lists saved phone accounts, and onItemClick fills both fields from the chosen
 * entry and dismisses it. The saved-account list, its adapter and the popup are shared by
 * creation, the click handler and the item handler, and removeListener undoes exactly what
 * initListener attaches.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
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
 * Lint's NewApi check is off for the whole class, so it will not flag newer APIs. setupEditText
 * guards its API 11 calls with an SDK_INT check by hand, and any newer call added here needs a
 * similar guard.
 */
@SuppressLint("NewApi")
public final class LoginByTelDialog extends BaseBlurDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private TextView  loginButton, registerButton;
    private TextView  accountLabel;
    private TextView  forgetAccountButton, forgetPwdButton;
    /**
     * Both fields are passed to setupEditText(EditText), so CustomText is an EditText subtype.
     * Their text is read fresh on each click and is never cached in fields.
     */
    private CustomText        accountEdit, passwordEdit;
    private ImageView         passwordToggleIcon;
    private ImageView         moreAccountButton;
    private View              contentView;               // 内容view
    /**
     * Built apart from contentView and never added to it; it only becomes the PopupWindow's
     * content in onClick.
     */
    private View              accountListLayout;         // 账号列表layout
    private AccountAdapter    accountAdapter;
    LinearLayout passwordLayout;
    LinearLayout loginLayout;
    private LinearLayout      accountLayout;
    private ListView          accountListView;
    /**
     * Starts as an empty ArrayList and is replaced by a fixed-size Arrays.asList view when saved
     * accounts exist. The adapter is built on this same list, so a position from onItemClick
     * indexes both.
     */
    private List<String>      accountList;
    /**
     * Created on the first more-accounts click and reused after that. It stays null until then,
     * which is why onItemClick checks it before dismissing.
     */
    private PopupWindow       popupWindow;
    /**
     * Stays false unless the asset read below succeeds, because every failure in that block is
     * caught without assigning it.
     */
    private boolean           loginCancelable = false;

    /**
     * Set through setAccount and setPwd and read only in onCreateView, after the stored values are
     * applied. They therefore override the stored account, but only if they are set before the
     * view is created.
     */
    private String            account,
            pwd;

    public LoginByTelDialog(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState)
    {
        // Every view is found by name through ReflectResource instead of generated ids, so each
        // string must exactly match a layout or id name in the packaged resources.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_login_tel_layout");
        try
        {
            Properties properties = new Properties();
            InputStream in = getResources().getAssets().open("KPFLB.ini");
            properties.load(in);
            in.close();
            // A missing asset, or a missing key (get returns null and toString throws), ends in
            // the catch. parseBoolean returns true only for "true" in any letter case; any other
            // value gives false.
            loginCancelable = Boolean.parseBoolean(properties.get("LoginDialogCancleEnable").toString());
        }
        catch (Exception e)
        {
            LogUtil.e(e.getMessage());
        }
        // Must follow the asset read so the dialog uses the configured value and not just the
        // default.
        setCancelable(loginCancelable);
        accountListLayout = ReflectResource.getInstance(mContext)
                .getLayoutView("pay_account_list_layout");
        accountLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_account_layout");
        passwordLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_account_passwd");
        loginLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_account_login_layout");
        
        accountEdit = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_login_accout_ed");
        passwordEdit = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_login_pwd_ed");
        passwordToggleIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "beltato_pay_change_passwd_status");
        registerButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_login_register_bt");
        loginButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_login_login_bt");
        accountLabel = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_login_textview_account");
        forgetAccountButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "beltato_pay_login_forget_account_bt");
        forgetPwdButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_login_forget_pwd_bt");
        
        moreAccountButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "beltato_pay_login_moreaccount_bt");
        
        // 禁用EditText的复制
        setupEditText(accountEdit);
        setupEditText(passwordEdit);
        // The list view belongs to accountListLayout, not contentView, so it is looked up from
        // that root.
        accountListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(accountListLayout,
                "pay_account_listview");

        // Only the password field gets the space filter here; the account field is not filtered.
        CheckUtil.inputFilterSpace(passwordEdit);

        accountList = new ArrayList<String>();
        // Saved phone accounts come back as one string joined by '&'. For example, "a&b" becomes
        // ["a","b"]. The adapter is created only when that string is non-empty, so accountAdapter
        // stays null when nothing is saved.
        String localAccountStr = AccountStore.getTelAccounts(mContext);
        if (!TextUtils.isEmpty(localAccountStr))
        {
            accountList = Arrays.asList(localAccountStr.split("&"));
            accountAdapter = new AccountAdapter(mContext, accountList,
                    "login_from_tel");
            accountListView.setAdapter(accountAdapter);
        }
        // With exactly one saved account, that account is filled in and the cursor is placed at
        // its end. With none or several, the last-used phone account is shown instead; "a&b" has
        // size 2 and takes the getLastTelAccount branch.
        if (accountList.size() == 1)
        {
            accountEdit.setText(accountList.get(0));
            Selection.setSelection(accountEdit.getText(), accountEdit.getText()
                    .toString()
                    .length());
        }
        else
        {
            String lastValue = AccountStore.getLastTelAccount(mContext);
            accountEdit.setText(lastValue);
        }

        // Applied after the stored values, so an account or password given from outside always
        // wins over AccountStore.
        if (account != null)
        {
            accountEdit.setText(account);
        }

        if (pwd != null)
        {
            passwordEdit.setText(pwd);
        }

        return contentView;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // The login callback is told only when cancelling is enabled. The dialog is closed through
        // DialogManager before onLoginCanceled runs.
        super.onCancel(dialog);
        if (loginCancelable && CallbackManager.getInstance().getLoginCallBack() != null)
        {
            DialogManager.getInstance().closeLoginDialog();
            CallbackManager.getInstance().getLoginCallBack().onLoginCanceled();
        }
    }

    @Override
    public final void initListener()
    {
        super.initListener();
        // Each listener set here has a matching null in removeListener; keep the two lists in step
        // when adding a view.
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetAccountButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        moreAccountButton.setOnClickListener(this);
        accountLabel.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
        
        this.passwordToggleIcon.setOnClickListener(this);
    }

    @Override
    public final void removeListener()
    {
        super.removeListener();
        registerButton.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        forgetAccountButton.setOnClickListener(null);
        forgetPwdButton.setOnClickListener(null);
        moreAccountButton.setOnClickListener(null);
        accountLabel.setOnClickListener(null);
        accountListView.setOnItemClickListener(null);
        this.passwordToggleIcon.setOnClickListener(null);
    }

    private void setupEditText(EditText editText)
    {
        // Runs only above API 10, where setTextIsSelectable and
        // setCustomSelectionActionModeCallback exist. On older devices both fields keep the
        // default long-press behaviour.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            editText.setLongClickable(false);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setTextIsSelectable(false);
            // The callback gives the framework no menu and takes no action, so no cut/copy/paste
            // action mode can come from a text selection.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback()
            {
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu)
                {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode)
                {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu)
                {
                    // Returning false here makes Android abandon the action mode before it is
                    // shown.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item)
                {
                    return false;
                }
            });
        }
    }

    /**
     * 清除帐号为account的信息
     */
    public final void clearIfAccountMatches(String account)
    {
        // account must be non-null because equals is called on it. Both fields are cleared only on
        // an exact, case-sensitive match with the current account text.
        String accountInEditText = accountEdit.getText().toString();
        if (account.equals(accountInEditText))
        {
            accountEdit.setText("");
            passwordEdit.setText("");
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Branches are chosen by comparing view ids, so every view that has a listener needs a
        // distinct id; the first branch whose id matches wins.
        if (view.getId() == registerButton.getId())
        {
            DialogManager.getInstance().showRegisterByTelDialog(mContext, true);
        }
        else if (view.getId() == loginButton.getId())
        {
            // The progress dialog is opened before the login request and is not closed anywhere in
            // this class.
            DialogManager.getInstance().showProgressDialog("", mContext);

            // Both values are sent as typed; this dialog does no empty or format check before
            // login.
            String account = accountEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();

            //登录操作
            AccountManager.getInstance().login(getActivity(), account, pwd, PayConstants.LOGIN_FROM_TEL);
        }
        else if (view.getId() == this.passwordToggleIcon.getId())
        {
            // The hidden state is recognised only by this exact flag combination. Any other input
            // type counts as visible and is switched to hidden.
            if (this.passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))// 密码隐藏状态
            {
                this.passwordToggleIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_login_icon_pswd_open"));
                this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else
            {
                this.passwordToggleIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_login_icon_pswd"));
                this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            
        }
        else if (view.getId() == forgetAccountButton.getId())
        {
            DialogManager.getInstance().showFindAccountToEmailDialog(mContext);
        }
        else if (view.getId() == forgetPwdButton.getId())
        {
            DialogManager.getInstance().showFindPwdByNameDialog(mContext);
        }
        else if (view.getId() == moreAccountButton.getId())
        {
            // 显示账号列表
            if (accountList.size() >= 2)
            {
                // The popup opens only with two or more saved accounts; with one or none the click
                // does nothing. INVISIBLE keeps the password and login rows' space, so the layout
                // does not move while the popup covers them.
                passwordLayout.setVisibility(View.INVISIBLE);
                loginLayout.setVisibility(View.INVISIBLE);

                if (popupWindow == null)
                {
                    // The width is taken from accountLayout at the first click and the height is
                    // fixed at 123dp. Both are kept on later openings because the window is
                    // reused. Being focusable and outside-touchable with a background lets a tap
                    // outside close it.
                    popupWindow = new PopupWindow(accountListLayout,
                            accountLayout.getWidth(),
                            ScreenUtils.dip2px(mContext, 123.0F), true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow
                            .setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_bg_transparent"));
                    popupWindow.setFocusable(true);
                }
                popupWindow.showAsDropDown(accountLayout, 0, 0);

                // Reset on every opening. It shows the rows hidden above again, whether the popup
                // closes from an outside tap or from onItemClick's dismiss.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        passwordLayout.setVisibility(View.VISIBLE);
                        loginLayout.setVisibility(View.VISIBLE);
                    }
                });
                // accountAdapter is non-null here, because two or more accounts can only come from
                // a non-empty stored string, which created the adapter.
                accountAdapter.notifyDataSetChanged();
            }
        }
        else if (view.getId() == accountLabel.getId())
        {
            // 进入用户名登陆窗口
            UserUtil.userloginByName(mContext);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Marks the chosen row in the adapter before the fields are filled.
        accountAdapter.setSelectedPosition(position);
        String account = accountList.get(position);
        accountEdit.setText(account);
        Selection.setSelection(accountEdit.getText(), account.length());

        // 账号的密码也出现
        String psw = AccountStore.getTelSavedValue(account, mContext);
        try
        {
            // The stored value is decoded with DesUtil. Any exception leaves the password field
            // empty instead of keeping the previous account's password.
            passwordEdit.setText(DesUtil.decode(psw));
        }
        catch (Exception e)
        {
            passwordEdit.setText("");
        }

        // 隐藏界面
        if (popupWindow != null)
        {
            // Dismissing fires the listener set in onClick, which shows the password and login
            // rows again.
            popupWindow.dismiss();
        }
    }

    /**
     * Takes effect only if called before onCreateView.
     */
    public final void setAccount(String account)
    {
        this.account = account;
    }

    /**
     * Takes effect only if called before onCreateView, and it is applied after the stored values.
     */
    public final void setPwd(String pwd)
    {
        this.pwd = pwd;
    }
}
