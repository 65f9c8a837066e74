/*
 * Runs an account-center dialog with three tabs (account, help and messages), inflating a
 * landscape or portrait layout and binding its widgets by resource name. The account tab is filled
 * from the stored login result, while coin, VIP and integral values arrive later through a
 * user-info callback that onCreate registers with CallbackManager. refreshCoin shows a loading
 * animation until that callback fires. Messages load through AccountManager into the inner
 * MessageCallback, which feeds a list adapter and the base dialog's load-state methods. While the
 * dialog is attached, a broadcast receiver toggles the unread badge and AppStateManager is
 * stopped; detaching unregisters the receiver and restarts AppStateManager if a user is still
 * logged in.
 */
package com.zalrezo.pay.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.MsgListAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.RequestCallBack;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.AccountManager2;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.model.response.UserHelpResult;
import com.zalrezo.pay.model.response.UserMsgResult;
import com.zalrezo.pay.model.response.UserMsgResultWrapper;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.PackageUtil;
import com.zalrezo.pay.util.ScreenUtils;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CircleImageView;
import com.zalrezo.pay.widget.HelpCenterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is the click listener for every interactive widget, and onClick tells them apart by
 * comparing view ids.
 */
public final class AccountCenterView extends BaseDialog implements
		View.OnClickListener {

    /**
     * Clicking this group opens links through AccountManager.showLinks.
     */
    private LinearLayout linkGroup;



    /**
     * Created once in onCreate and handed to every loadMessages request.
     */
    private MessageCallback msgCallback;
	/**
	 * Filled in the constructor, either from application resources or from the hosting activity's
	 * default display.
	 */
	private DisplayMetrics displayMetrics;
	private TextView centerReturn;
	/**
	 * Its text switches to the already-signed string once user info reports isSign as "1".
	 */
	TextView signLink;
	private LinearLayout helpTab;
	private ImageView msgIcon;
	private LinearLayout titleBox;
	/**
	 * A red dot anchored on msgIcon, shown when the login result or a broadcast reports unread
	 * messages.
	 */
	private BadgeView msgBadge;
	/**
	 * When true, the next Back press only clears this flag instead of closing the dialog.
	 */
	private boolean subPageShowing = false;
	private LinearLayout msgTab;
	private View contentView;
	private ListView messageList;
	private List<UserMsgResult> messages;
	private LinearLayout qqHelpLayout;
	private MsgListAdapter messageAdapter;
	private LinearLayout rechargeRecordLayout;
	public void setSubPageShowing(boolean showing) {
		this.subPageShowing = showing;
	}

	/**
	 * Closes the floating SDK window before any views exist, then measures the display.
	 */
	public AccountCenterView(Context context) {
		super(context);
		// 关闭浮层按钮
		BeltatoMainPay.closeSdkFloatWindowDontJuage();
		displayMetrics = new DisplayMetrics();
		// 上下文是否为全局
		if (mContext instanceof Application) {
			displayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
		} else {
			// Contexts that are not the Application are unwrapped to their Activity, so the
			// metrics come from that activity's window.
			scanForActivity(mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
	}

	/**
	 * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. For
	 * example, a ContextThemeWrapper around an Activity yields that Activity. It returns null for
	 * a null context and for any non-wrapper context that is not an Activity.
	 */
	private Activity scanForActivity(Context cont) {
		if (cont == null) {
			return null;
		} else if (cont instanceof Activity) {
			return (Activity) cont;
		} else if (cont instanceof ContextWrapper) {
			return scanForActivity(((ContextWrapper) cont).getBaseContext());
		}

		return null;
	}

	/**
	 * Tab 1 is the account tab and tab 2 is the help tab; any other id, such as 0 or 3, shows the
	 * message tab and starts a message load. Unlike a click on the account tab, selecting tab 1
	 * here does not refresh the account info.
	 */
	public void selectTab(int tabId) {
		if (tabId == 1) {
			showAccountTab();
		} else if (tabId == 2) {
			showHelpTab();
		} else {
			showMessageTab();
			loadMessages();
		}
	}

	/**
	 * Inflates and binds every widget before wiring the listeners, because each setOnClickListener
	 * call below dereferences a looked-up widget. The tab and refresh methods also use these
	 * fields, so they rely on onCreate having run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 先调用父类的onCreate()方法
		super.onCreate(savedInstanceState);
		// 获取布局文件
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            contentView = ReflectResource.getInstance(mContext).getLayoutView(
                    "pay_account_center_layout_land");
        } else {
            contentView = ReflectResource.getInstance(mContext).getLayoutView(
                    "pay_account_center_layout_port");
        }

		// 装载自定义的布局文件到dialog中
		setContentView(contentView);

        helpContent = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "help_content_ly");

        // May be absent from the layout, which is why showHelpTab checks it for null.
        helpCenterView = (HelpCenterView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "help_center_view");

		// QQ群连接
		qqHelpLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_help_qq");

		payReturn = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_return");

		// 账户标签
		accountTab = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_account_bt");

		// 帮助标签
		helpTab = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_help_bt");

		msgTab = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_msg_bt");

        msgIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_msg_iv");
		titleBox = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_float_title_box");

		centerReturn = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_center_return");

		// 签到跳转链接
		signLink = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_link_sign");

        // The 10x10 size with 4sp text makes the badge a plain dot rather than a readable count.
        msgBadge = new BadgeView(mContext, msgIcon);
        msgBadge.setBadgeBackgroundColor(Color.RED);
        msgBadge.setWidth(10);
        msgBadge.setHeight(10);
        msgBadge.setTextSize(ScreenUtils.sp2px(mContext, 4));
        msgBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        msgBadge.setBadgeMargin(0, 0);

        // 账号信息标签
        accountScroll = (ScrollView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_account_parent");

		// 用户头像
		userIcon = (CircleImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_usericon_iv");

		accountText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_showaccount_tv");

		coinLoading = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_getcoin_loading_iv");

		coinValue = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_coin_value_tv");
		// 账户安全
		safeLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_account_safe_bt");

		beltatoCoinLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_kpcion_pay_ly");

		vipLevel = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_vip_level_tv");

		growthValue = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_growupvalue_tv");

		integralValue = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_vip_link_text_tv");

		vouchersLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_account_vouchers_bt");

		// 充值记录
		rechargeRecordLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "beltato_topup_recard_bt");

		giftLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_link_pc_bag_ly");

		messageList = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_user_msg_lv");
		// 切换账号布局
		logoutLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_logout_bt");

		// 广告
		advertImage = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_advert_image");

		advertClose = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_advert_close");

		// 头部用户信息布局 、连接组外层
		headLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_head_ly");
		linkGroup = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_link_group");
		ikaopuLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_ikaopu_prot_ly");

		userIcon.setBorderWidth(5);
		userIcon.setBorderColor(ReflectResource.getInstance(mContext).getColor("imgeframecolor"));
		// 设置用户信息
		ImageLoader.getInstance().displayImage(UserUtil.getLoginResult().getImg(),
				userIcon, ImageLoaderOptions.getAccountImageOptions(mContext));

		// Phone-number logins display the phone number; all other logins display the username.
		boolean isTelLogin = UserUtil.getLoginResult().isTelLogin();
		if (isTelLogin)
			accountText.setText(UserUtil.getLoginResult().getTele());
		else
			accountText.setText(UserUtil.getLoginResult().getUcusername());

		// Sets the initial badge state from the login result; msgReceiver updates it later.
		if (UserUtil.getLoginResult().getMsgCount() > 0) {
			msgBadge.show();
		}

		ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_mycount_pay_nav");

		beltatoCoinPayLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "beltato_iocn_pay_ly");

		// 开始动画
		coinLoading.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("ani_kaopucoin_loading"));
		// The cast requires the named drawable resource to be an animation list. The animation
		// keeps running, and only its visibility toggles during later refreshes.
		AnimationDrawable animDrawable = (AnimationDrawable) coinLoading.getDrawable();
		animDrawable.start();

		// 切换账号
		if (PayConstants.SWITCH_ACCOUNT) {
			// The logout/switch row appears only when account switching is enabled.
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			logoutLayout.setVisibility(View.GONE);
		}

		payReturn.setOnClickListener(this);
		accountTab.setOnClickListener(this);
		helpTab.setOnClickListener(this);
		msgTab.setOnClickListener(this);
		vouchersLayout.setOnClickListener(this);
		rechargeRecordLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		safeLayout.setOnClickListener(this);
		advertImage.setOnClickListener(this);
		advertClose.setOnClickListener(this);
		centerReturn.setOnClickListener(this);
		beltatoCoinPayLayout.setOnClickListener(this);
		coinValue.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		signLink.setOnClickListener(this);
		linkGroup.setOnClickListener(this);
		vipLevel.setOnClickListener(this);
		beltatoCoinLayout.setOnClickListener(this);
		ikaopuLayout.setOnClickListener(this);// 取用户信息
		msgCallback = new MessageCallback();
		// Answers the requestUserInfo calls made by refreshCoin. Both outcomes end by swapping the
		// loading animation back to the coin text.
		CallbackManager.getInstance().setUserInfoCallBack(new UCGetUserInfoCallBack() {

			@Override
			public void onRequestSuccess(UCUserInfoResult ucUserInfoResult) {
				try {
					UserUtil.setUcUserInfoResult(ucUserInfoResult);
					// "1" switches the label to the already-signed text. No branch here switches
					// it back.
					if ("1".equals(UserUtil.getUcUserInfoResult().getIsSign())) {
						// 是否签到过
						signLink.setText(""
								+ ReflectResource.getInstance(mContext)
										.getString("beltato_user_sign_yet"));
					}

					// "0.0" is shown as "0", and any other value is shown verbatim, so "12.5"
					// stays "12.5".
					if (ucUserInfoResult.getCoin().equals("0.0")) {
						coinValue.setText("0");
					} else {
						coinValue.setText(ucUserInfoResult.getCoin());
					}

					// Drops a trailing ".0" from the integral, so "120.0" becomes "120".
					integralValue.setText(ucUserInfoResult.getIntegral()
							.replaceAll("\\.0$", ""));
					// VIP info is optional. A level of 3 renders as "V3".
					if (ucUserInfoResult.getVipInfo() != null) {
						String vipLevelStr = "V"
								+ ucUserInfoResult.getVipInfo().getVIP();
						vipLevel.setText(vipLevelStr);
						growthValue.setText(""
								+ ucUserInfoResult.getVipInfo()
										.getGrowthValue());
					}

				} catch (Exception e) {
					LogUtil.e("" + e.getMessage());
				}
				// Also runs after any caught exception, so the spinner does not stay up after a
				// malformed response.
				coinValue.setVisibility(View.VISIBLE);
				coinLoading.setVisibility(View.GONE);
			}

			@Override
			public void onRequestFailure() {
				// Even on failure, the coin text replaces the spinner, keeping its previous value.
				ToastUtil.showToast("数据加载失败！", mContext);
				coinValue.setVisibility(View.VISIBLE);
				coinLoading.setVisibility(View.GONE);
			}
		});
		// 取广告信息
		if (KPAppSetting.getInstance(mContext).loadBooleanKey(
				"uc_adert_status", true)) {
			// Skipped once the user has closed the advert, because the close button stores false
			// under this key.
			AccountManager.getInstance().loadAdverts(mContext, 1);
		}
	}

	/**
	 * Redraws the avatar and account name from the current login result, then starts a fresh coin
	 * fetch through refreshCoin.
	 */
	public void refreshAccountInfo() {
		ImageLoader.getInstance().displayImage(UserUtil.getLoginResult().getImg(),
				userIcon, ImageLoaderOptions.getAccountImageOptions(mContext));

		boolean isTelLogin = UserUtil.getLoginResult().isTelLogin();
		if (isTelLogin)
			accountText.setText(UserUtil.getLoginResult().getTele());
		else
			accountText.setText(UserUtil.getLoginResult().getUcusername());

		refreshCoin();
	}

	/**
	 * Stores the list even when it is null or empty, so onClick and showAccountTab see the latest
	 * state. Only the first advert is displayed.
	 */
	public void showAdverts(ArrayList<AdvertResult> results) {
		this.adverts = results;
		// An empty result leaves the advert views as they were.
		if (results == null || results.size() == 0) {
			return;
		}
		if (KPAppSetting.getInstance(mContext).loadBooleanKey(
				"uc_adert_status", true)) {
			ImageLoader.getInstance().displayImage(results.get(0).getAdimg(),
					advertImage, ImageLoaderOptions.getAccountImageOptions(mContext));
			advertImage.setVisibility(View.VISIBLE);
			advertClose.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		// Both return buttons close the whole account center through DialogManager.
		if (vId == payReturn.getId() || vId == centerReturn.getId()) {
			// 关闭账户中心
			DialogManager.getInstance().closeAccountCenterDialog();
		}
		// 账号信息标签
		else if (vId == accountTab.getId()) {
			showAccountTab();
			// Clicking the tab also refetches user info, unlike selectTab(1).
			refreshAccountInfo();
		}
		// 帮助标签
		else if (vId == helpTab.getId()) {
			showHelpTab();
		}
		// 消息标签
		else if (vId == msgTab.getId()) {
			showMessageTab();
			loadMessages();
		}
		// 签到状态网页
		else if (vId == signLink.getId()) {
			DialogManager.getInstance().showAccountSignInDialog(mContext, signInDismissListener);
		}
		// 充值优惠
		else if (vId == vouchersLayout.getId()) {
			DialogManager.getInstance().showMyVouchersDialog(mContext);
		}
		// 充值记录
		else if (vId == rechargeRecordLayout.getId()) {
			DialogManager.getInstance().showPayRecardDialog(mContext, false);
		}
		// 切换账号
		else if (vId == logoutLayout.getId()) {
			// 清空登陆信息
            try {
                // Stops app-state tracking, clears the login, notifies any switch listener and
                // closes windows. A failure at any step is logged and skips the remaining steps,
                // but the re-login below still runs.
                AppStateManager.getInstance().stop();
                UserUtil.setLoginResult(null);
                if (CallbackManager.getInstance().getSwitchListener() != null) {
                    CallbackManager.getInstance().getSwitchListener().onSwitch();
                }
                // 关闭所有窗体
                AccountManager2.getInstance().closeAllWindows();
                DialogManager.getInstance().closeAfterLanding();
            }catch (Exception e){
                LogUtil.d("","关闭所有窗体出现异常："+e.getMessage());
            }

			// 重新登录
			UserUtil.userlogin(mContext);
		}
		// 账号安全
		else if (vId == safeLayout.getId()) {
			DialogManager.getInstance().showAccountSafeDialog(mContext);
		}
		// 广告
		else if (vId == advertImage.getId()) {
			// Reports a click for the first advert, then opens that advert's URL in a web dialog.
			AccountManager.getInstance()
					.reportAdvertClick(mContext, "0", adverts.get(0).getAdid(),
							adverts.get(0).getPid(), "1");
			DialogManager.getInstance().showAdvertWebDialog(mContext,
					adverts.get(0).getAdurl(), "");// 打开广告连接
		}
		// 关闭广告
		else if (vId == advertClose.getId()) {
			// The stored false suppresses the advert in later dialogs too, since onCreate,
			// showAdverts and showAccountTab all check this key.
			KPAppSetting.getInstance(mContext).saveBooleanKey("uc_adert_status", false);
			advertImage.setVisibility(View.GONE);
			advertClose.setVisibility(View.GONE);
		}
		// 币支付入口
		else if (vId == beltatoCoinPayLayout.getId()) {
			DialogManager.getInstance().showBeltatoCoinPayDialog(mContext);
		}
		// 刷新币数量
		else if (vId == beltatoCoinLayout.getId()) {
			// Tapping the coin area triggers a new user-info request with the spinner shown.
			refreshCoin();
		}
		// 打开礼包页面
		else if (vId == giftLayout.getId()) {
			DialogManager.getInstance().showUserGiftPackageDIalog(mContext);
		}
		// 打开链接
		else if (vId == linkGroup.getId()) {
			AccountManager.getInstance().showLinks(mContext);
		}
		// 启动助手应用，未安装时请求下载
		else if (vId == ikaopuLayout.getId()) {
			// If launching the package fails, a progress dialog opens and an APK download is
			// requested. refreshDownLoadApkStatus closes that progress dialog.
			PackageUtil.lanuchApk(mContext, "com.zalrezo.ikaopu",
					new RequestCallBack() {
						@Override
						public void onSuccess(Object obj) {

						}

						@Override
						public void onfailure(Object obj) {
							DialogManager.getInstance().showProgressDialog("",
									mContext);
							AccountManager.getInstance().requestApkDownload(
									mContext, 0);
						}

						@Override
						public void onCancle(Object obj) {

						}
					});
		}
		// 打开VIP界面
		else if (vId == vipLevel.getId()) {
			DialogManager.getInstance().showVipCenterDialog(mContext);
		}
	}

	/**
	 * Key 1 means msg is a URL, which is opened with ACTION_VIEW. Any other key treats msg as an
	 * error text, with a fixed fallback message when msg is empty.
	 */
	public void refreshDownLoadApkStatus(int key, String msg) {
		DialogManager.getInstance().closeProgressDialog();
		if (key == 1) {
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW); // android.intent.action.VIEW
			Uri url = Uri.parse(msg);
			it.setData(url);
			// 不在Activity中时须新开任务栈
			if (scanForActivity(mContext) == null)
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// NEW_TASK is added when no Activity is found in the context chain, because starting
			// an activity from a non-activity context requires it.
			mContext.startActivity(it);
		} else {
			if (TextUtils.isEmpty(msg)) {
				ToastUtil.showToast("网络加载失败，请稍后重试 (url = null)", mContext);
			} else {
				ToastUtil.showToast(msg, mContext);
			}
		}

	}

	// ////////////////////////////////////////////////////私有方法
	private void refreshCoin() {
		// Hides the value and shows the spinner until the user-info callback restores them.
		coinValue.setVisibility(View.GONE);
		coinLoading.setVisibility(View.VISIBLE);
		AccountManager.getInstance().requestUserInfo(mContext);
	}

	private void loadMessages() {
		// Puts the base dialog into its loading state before the request; msgCallback later
		// settles it as empty, success or failed.
		onLoadStart();
		AccountManager.getInstance().loadMessages(mContext, 1, 10000, this.msgCallback);
	}

	// ////////////////////////////控制视图//////////////////////////////
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showAccountTab() {
		// Each show method highlights its own tab in opaque dark grey and calls the hide methods
		// of the other tabs, which restore the default footer drawable.
		accountTab.setBackgroundColor(0xFF1B1B1B);
		if (headLayout != null)
			headLayout.setVisibility(View.VISIBLE);
		titleBox.setVisibility(View.GONE);
		accountScroll.setVisibility(View.VISIBLE);
		// The advert reappears with the account tab only while adverts are still enabled and loaded.
		if (KPAppSetting.getInstance(mContext).loadBooleanKey(
				"uc_adert_status", true) && adverts != null && !adverts.isEmpty()) {
			advertImage.setVisibility(View.VISIBLE);
			advertClose.setVisibility(View.VISIBLE);
		}
		// Hides the other tabs, then onLoadNoEmpty clears any message load state left on screen.
		hideHelpTab();
		hideMessageTab();
		onLoadNoEmpty();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void hideAccountTab() {
		if (headLayout != null)
			headLayout.setVisibility(View.GONE);
		accountTab.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("kp_pc_footer_default"));
		titleBox.setVisibility(View.VISIBLE);
		accountScroll.setVisibility(View.GONE);
		// The advert is hidden whenever the account tab hides, and showAccountTab restores it.
		advertImage.setVisibility(View.GONE);
		advertClose.setVisibility(View.GONE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showHelpTab() {
		helpTab.setBackgroundColor(0xFF1B1B1B);
		qqHelpLayout.setVisibility(View.VISIBLE);

        helpContent.setVisibility(View.VISIBLE);
        // Refreshes the help content each time the tab is shown.
        if (helpCenterView != null)
            helpCenterView.refershView();
		hideMessageTab();
		hideAccountTab();
		onLoadNoEmpty();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void hideHelpTab() {
		helpTab.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_pc_footer_default"));
		qqHelpLayout.setVisibility(View.GONE);
        helpContent.setVisibility(View.GONE);
    }

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showMessageTab() {
		msgTab.setBackgroundColor(0xFF1B1B1B);
		// Sets no load state here; callers follow up with loadMessages, which calls onLoadStart.
		messageList.setVisibility(View.VISIBLE);
		hideHelpTab();
		hideAccountTab();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void hideMessageTab() {
		msgTab.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_pc_footer_default"));
		messageList.setVisibility(View.GONE);
	}

	@Override
	public View getContentView() {
		// Returns the message list rather than the inflated root view.
		return messageList;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// A visible sub-page absorbs one Back press. In both branches the event is still
			// passed to the superclass.
			if (subPageShowing) {
				subPageShowing = false;
			} else {
				DialogManager.getInstance().closeAccountCenterDialog();
			}
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalrezo.pay.service.msg");
        // Registered on the application context, and onDetachedFromWindow unregisters it on the
        // same context.
        mContext.getApplicationContext().registerReceiver(msgReceiver, filter);
		// Paused while the account center is on screen; onDetachedFromWindow resumes it.
		AppStateManager.getInstance().stop();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Every exception and error is swallowed here. For example, unregistering a receiver that
		// is not registered throws IllegalArgumentException, and that is dropped too.
		try {
			mContext.getApplicationContext().unregisterReceiver(msgReceiver);
			if (UserUtil.getLoginResult() != null) {
				// After a logout, the login result is null, so tracking is not restarted.
				AppStateManager.getInstance().start(mContext);
			}
			AccountManager.getInstance().release();
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}

	/**
	 * Callback pair for help data: it delivers an array on success and carries no argument on
	 * failure.
	 */
	public static interface HelpCallback {
        void onGetSuccess(UserHelpResult[] datas);

		void onGetFailed();
	}

	public class MessageCallback {

		MessageCallback() {
		}

		public void onMessagesLoaded(UserMsgResultWrapper resultWrapper) {
			// The adapter is built on the first load and reused afterwards, receiving each new
			// list through setItems.
			messages = resultWrapper.getRdata();
			if (messageAdapter == null) {
				messageAdapter = new MsgListAdapter(mContext, messages);
				messageList.setAdapter(messageAdapter);
			} else {
				messageAdapter.setItems(messages);
			}

			// An empty list shows the base dialog's empty state instead of the list.
			if (messages.isEmpty()) {
				onLoadEmpty();
			} else {
				onLoadSuccess();
			}
		}

		public void onGetFailed() {
			onLoadFailed();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private TextView payReturn;
	private LinearLayout accountTab;
	private LinearLayout ikaopuLayout;
	private ScrollView accountScroll;
	private LinearLayout headLayout;
	private CircleImageView userIcon;
	private TextView accountText;
	ImageView coinLoading;
	TextView coinValue;
	private LinearLayout beltatoCoinPayLayout;
	private LinearLayout beltatoCoinLayout;
	private LinearLayout safeLayout;
	private LinearLayout vouchersLayout;
	TextView vipLevel;
	TextView integralValue;
	TextView growthValue;
	private LinearLayout giftLayout;
	private LinearLayout logoutLayout;
	private ImageView advertImage;
	private ImageView advertClose;
	private ArrayList<AdvertResult> adverts;

    private LinearLayout helpContent;
    private HelpCenterView helpCenterView;

	/**
	 * When the sign-in dialog closes, it is released and the account info is refetched, so the
	 * sign label picks up a new sign-in.
	 */
	private DialogInterface.OnDismissListener signInDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			DialogManager.getInstance().closeAccountSignInDialog();
			// 页面返回时需要自动刷新签到记录
			refreshAccountInfo();
		}
	};

	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the extra is missing. A count of 3 shows the badge, while 0, a
            // negative count or a missing extra hides it.
            int msgCount = intent.getIntExtra("msg_count_broadcast", -1);
            LogUtil.d("msg_count", "未读消息数目:" + msgCount);
			// The badge only exists after onCreate, hence the null checks.
			if (msgCount > 0 && msgBadge != null) {
				msgBadge.show();
			}
			if (msgCount <= 0 && msgBadge != null) {
				msgBadge.hide();
			}
		}
	};
}
