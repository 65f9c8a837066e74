/*
 * Acts as the SDK's static entry point: the host game calls authorization first, then login,
 * loginDefault, pay, logout and the float-window methods. Most public methods first ask
 * CheckUtil.checkMethValid for a switch string and run only when it is "1"; otherwise they show a
 * toast or print a console message. authorization checks the config, copies its values into static
 * fields of PayConstants, migrates saved accounts, sets up crash handling and image loading, then
 * sets the static isAuth flag. login, loginDefault and pay refuse to proceed while isAuth is
 * false. release clears that flag along with the login and callback state.
 */
package com.zalrezo.pay.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.account.SdkInitializer;
import com.zalrezo.pay.activity.GuideActivity;
import com.zalrezo.pay.activity.PayCenterActivity;
import com.zalrezo.pay.account.prefs.AccountPrefs;
import com.zalrezo.pay.base.CrashHandler;
import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.LogoutCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.callback.UpdataVersionCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog2.GuideDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.AccountManager2;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.SDKConfigInfo;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.receiver.HomeListenerReceiver;
import com.zalrezo.pay.storage.AccountStore;
import com.zalrezo.pay.storage.UserInfoManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.FileUtil;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.MD5Util;
import com.zalrezo.pay.util.ParamUtil;
import com.zalrezo.pay.util.TelephoneUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * sdk主入口类
 */
public class BeltatoMainPay {

	/**
	 * 是否授权验证成功
	 */
	private static boolean isAuth = false;

	/**
	 * 跳转到支付界面
	 * 
	 * @param context
	 * @param payOrder
	 * @param setting
	 */
	private static void gotoPayActivity(Context context, PayOrder payOrder,
			PaySetting setting) {
		// FLAG_ACTIVITY_NEW_TASK is added because the caller may pass a non-Activity Context, and
		// starting an activity from such a context needs a new task.
		Intent intent = new Intent(context, PayCenterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// putExtra only accepts these objects if PayOrder and PaySetting are Serializable or
		// Parcelable; the receiving screen must read them back under these same keys.
		intent.putExtra("pay_order_key", payOrder);
		intent.putExtra("pay_setting_key", setting);
		context.startActivity(intent);
	}

	/**
	 * 首次登录
	 * 
	 * @param activity
	 */
	private static void autoLogin(Activity activity) {
		// Called both by login and by pay when nobody is signed in, so a pay request without a
		// login opens the login flow instead.
		UserUtil.userlogin(activity);
	}

	/**
	 * 保存设备初始信息
	 * @param context
	 */
	private static void initStatDeviceData(Context context){
		// Each device value is stored as a string under a fixed key in KPAppSetting, overwriting
		// any value stored by an earlier authorization.
		KPAppSetting.getInstance(context).saveKey("DeviceBrandName", TelephoneUtil.getDeviceBrandName());
		KPAppSetting.getInstance(context).saveKey("DeviceName", TelephoneUtil.getDeviceModel());
		KPAppSetting.getInstance(context).saveKey("Resolution", TelephoneUtil.getDisplayMetrics(context));
		KPAppSetting.getInstance(context).saveKey("OSTypeVersion", TelephoneUtil.getSystemVersion());
		KPAppSetting.getInstance(context).saveKey("MobileNetworkTypeId", TelephoneUtil.getNetType(context));
		// The numeric SDK level is turned into a string by concatenating it with an empty string.
		KPAppSetting.getInstance(context).saveKey("ProductSDKVersion",TelephoneUtil.getAndroidSDKVersion()+ "");
		KPAppSetting.getInstance(context).saveKey("devicemac",TelephoneUtil.getLocalMacAddress(context));
		KPAppSetting.getInstance(context).saveKey("networkoperator",TelephoneUtil.getNetworkOperators(context));
	}

	/**
	 * 更新或者初始化kp_res.apk
	 * 
	 * @param context
	 */
	public static void initResourceApk(Context context)
			throws FileNotFoundException {
		// The target path is the app's private files directory plus PayConstants.KP_RES_URI, so
		// the copy survives restarts and is compared on the next call.
		String filePath = context.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/" + PayConstants.KP_RES_URI;
		File file = new File(filePath);
		// Defaults to copying, so a missing file is always created; only an existing file whose
		// MD5 matches RES_MD5_VALUE, ignoring case, is left in place.
		boolean isChange = true;
		if (file.exists()) {
			String md5 = MD5Util.getMd5ByFile(file);
			if (md5.equalsIgnoreCase(PayConstants.RES_MD5_VALUE)) {// md5等于即将跟新的文件的md5，所以不用更新
				isChange = false;
			}
		}
		if (isChange) {// 删除再重新拷贝
			if (file.exists()) {
				// A stale file is deleted before copying so the asset copy does not mix with the
				// old content.
				file.delete();
			}
			FileUtil.assetFile2sd(context,PayConstants.KP_RES_NAME,filePath);
		}
	}

	/**
	 * 从本包SharedPreferences(kaopusdk_sp_tel、kaopusdk_sp)中读取已保存的登陆帐号，
	 * 并转存到共享帐号存储中，只转存一次
	 * @param context
	 */
	private static void UserDataCopyToSDcard(Context context){
		// Legacy stores keep every account in one string joined by "&", and each account's
		// password under a key equal to the account name.
		SharedPreferences userSPTel = context.getSharedPreferences("kaopusdk_sp_tel", Activity.MODE_PRIVATE);//保存手机帐号
		String accountTel = userSPTel.getString(PayConstants.ACCOUNT_KEY, "");//手机帐号
		String lastAccountTel = userSPTel.getString(PayConstants.LAST_ACCOUNT_KEY, "");//最后登陆手机帐号
		
		SharedPreferences userSPName = context.getSharedPreferences("kaopusdk_sp", Activity.MODE_PRIVATE);
		String accountName = userSPName.getString(PayConstants.ACCOUNT_KEY, "");//普通帐号
		String lastAccountName = userSPName.getString(PayConstants.LAST_ACCOUNT_KEY, "");//最后登陆普通帐号
		
		// Once the reset flag is true the migration never runs again; while both legacy lists are
		// empty the flag stays false, so the check repeats on each authorization.
		boolean isRest = userSPTel.getBoolean(PayConstants.ACCOUNT_RESET_KEY, false);

		if((!TextUtils.isEmpty(accountName) || !TextUtils.isEmpty(accountTel)) && !isRest){
			//保存手机帐号
			if(!TextUtils.isEmpty(accountTel))
			{
				// For example "a&b" gives two accounts, each added with its own stored password;
				// only the one equal to lastAccountTel is marked as the last login.
				String accounts[] = accountTel.split("&");
				for(String account : accounts)
				{
					String pwd = userSPTel.getString(account, "");
					AccountPrefs.addAccount("login_from_tel", account, pwd, account.equals(lastAccountTel));
				}
			}
			//保存普通帐号
			if(!TextUtils.isEmpty(accountName))
			{
				String accounts[] = accountName.split("&");
				for(String account : accounts)
				{
					String pwd = userSPName.getString(account, "");
					AccountPrefs.addAccount("login_from_name", account, pwd, account.equals(lastAccountName));
				}
			}
			// The flag is written only after both loops finish, so an exception inside a loop
			// leaves it false and the migration is tried again next time.
			userSPTel.edit().putBoolean(PayConstants.ACCOUNT_RESET_KEY, true).commit();
		}
	}
	
	/**
	 * 从共享帐号存储中取出在本包名上登陆过的帐号，保存到本包的帐号记录中，只执行一次
	 */
	private static void UserDataCopyFromSDcard(Context context){
		// The done flag is saved before the shared store is read, so an empty list or a later
		// failure still keeps this from running a second time.
		if(!KPAppSetting.getInstance(context).loadBooleanKey("copy_account_status", false))
		{
			KPAppSetting.getInstance(context).saveBooleanKey("copy_account_status", true);
			ArrayList<LoginResult> loginResultList = AccountPrefs.loadAll();
			
			if(loginResultList == null || loginResultList.size() == 0)
			{
				return;
			}
			else
			{
				for(LoginResult loginResult : loginResultList)
				{
					// Only accounts whose last-login package record contains this app's package
					// name are restored; the password is stored as empty, so these entries hold
					// just the account name.
					if(loginResult.getLastLoginPackageArr().indexOf(context.getPackageName()) != -1)
					{
						if(loginResult.isTelLogin())
						{
							AccountStore.saveAccount(context, "login_from_tel", loginResult.getAccount(), "");
						}
						else
						{
							AccountStore.saveAccount(context, "login_from_name", loginResult.getAccount(), "");
						}
					}
				}
			}
		}		
	}
	
	/**
	 * 初始化图片获取工具类
	 * @param context
	 */
	private static void iniImageLoader(Context context) {
		// Sets up the image loader singleton with default settings and then turns off the
		// library's own logging.
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		ImageLoader.getInstance().init(config);
		L.disableLogging();
	}

	private static void clearUserInfo(Context context) {
		// Makes a new UserInfoManager on each call and clears its record of the last user.
		UserInfoManager userInfoManager = new UserInfoManager(context);
		userInfoManager.clearLastUser();
	}

	/**
	 * 判断用户是否已经登陆
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		// Returns true only if the switch is "1" and a login result is held in memory; when the
		// switch is off it prints a message and returns false.
		String isopen = CheckUtil.checkMethValid("kpsuper_isLogin");
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			return UserUtil.getLoginResult() == null ? false : true;
		} else {
			System.out.println("请调用KPSuperSDK的isLogin接口");
		}
		return false;
	}
	
	
	public static boolean isLogged(Context context){
		// Unlike isLogin, this asks the persisted AccountStore and does not consult the method
		// switch.
		return AccountStore.isLogged(context);
	}

	public static boolean getAuthStatus() {
		return isAuth;
	}

	/**
	 * 获取用户ucid 用来做用户唯一表示
	 * 
	 * @return
	 */
	public static String getUcid() {
		// Returns null when nobody is logged in, so callers must handle a null ucid.
		if (UserUtil.getLoginResult() == null) {
			return null;
		} else {
			return UserUtil.getLoginResult().getUcuid();
		}
	}

	/**
	 * 以对话框方式启动MIUI设置引导页面
	 * 
	 * @param context
	 */
	public static void startGuideForDialog(Context context) {
		LogUtil.d("startGuide", "启动miui设置页面");
		// The package name is stored before the resource file is prepared, since later code reads
		// it from PayConstants.
		PayConstants.PackageName =context.getPackageName();
		try{
			//更新kp_res.apk
			BeltatoMainPay.initResourceApk(context);
			//本地没有引导标志时，从login_from_tel的SP中拷贝引导标志
			if(!KPAppSetting.getInstance(context).loadBooleanKey("is_guide_key", false)){
				SharedPreferences sharedpref = context.getSharedPreferences("login_from_tel",Context.MODE_PRIVATE);
				KPAppSetting.getInstance(context).saveBooleanKey("is_guide_key",sharedpref.getBoolean("is_guide_key",false));
			}
		}catch(FileNotFoundException exception){

		}
		//MIUI系统且尚未引导时启动引导页面
		if (System.getProperty("http.agent").contains(
				"MIUI")&& !KPAppSetting.getInstance(context).loadBooleanKey( "is_guide_key", false)) {
			// The dialog needs an Activity's FragmentManager; with any other Context nothing is
			// shown.
			if(context instanceof Activity){
				GuideDialog miuiDialog = new GuideDialog(context);
				miuiDialog.show(((Activity)context).getFragmentManager(), "");
			}
		}
	}

	/**
	 * 以Activity方式启动MIUI设置引导页面
	 * 
	 * @param context
	 */
	@Deprecated
	public static void startGuide(final Context context) {
		// Same resource and flag setup as startGuideForDialog, but opens GuideActivity in a new
		// task, so any Context works.
		PayConstants.PackageName =context.getPackageName();
		try{
		//更新kp_res.apk
		BeltatoMainPay.initResourceApk(context);
		//本地没有引导标志时，从login_from_tel的SP中拷贝引导标志
		if(!KPAppSetting.getInstance(context).loadBooleanKey("is_guide_key", false)){
			SharedPreferences sharedpref = context.getSharedPreferences("login_from_tel",Context.MODE_PRIVATE);
			KPAppSetting.getInstance(context).saveBooleanKey("is_guide_key",sharedpref.getBoolean("is_guide_key",false));
		}

		}catch(FileNotFoundException exception){

		}
		//MIUI系统且尚未引导时启动引导页面
		if (System.getProperty("http.agent").contains(
				"MIUI")&& !KPAppSetting.getInstance(context).loadBooleanKey( "is_guide_key", false)) {
			Intent intent = new Intent(context, GuideActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * SDK鉴权及初始化
	 * 
	 * @param context
	 */
	public static void authorization(final Context context,
			SDKConfigInfo configInfo, AuthCallBack listener) {
		try {
			// Steps run in a fixed order: device data and resource file first, then the config
			// check, which can stop the flow with onAuthFailed before any account migration or
			// global setup.
			String isopen = CheckUtil.checkMethValid("kpsuper_auth");
			if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
				//保存设备初始信息
				initStatDeviceData(context);
				// 更新kp_res.apk
				BeltatoMainPay.initResourceApk(context);
				//保存初始化参数，参数检查不通过时通知授权失败
				if (!saveBeltatoSDKParam(context, configInfo)) {
					listener.onAuthFailed();
					return;
				}
				//保存帐号SP
				UserDataCopyToSDcard(context);
				//从共享帐号存储恢复本包帐号
				UserDataCopyFromSDcard(context);
				//异常抓捕
				CrashHandler.getInstance().init(context);
				
				iniImageLoader(context);
				KPAppSetting.getInstance(context).saveBooleanKey("uc_adert_status", true);
				CallbackManager.getInstance().setCallBack(listener);
				AccountManager.getInstance();
				// The flag is set before onAuthSuccess, so a callback that calls login or pay
				// right away passes the auth check.
				setAuth(true, "cyjh_zsh_made");
				// 通知授权成功
				CallbackManager.getInstance().getAuthCallBack().onAuthSuccess();
				//初始化SDK
				SdkInitializer initializer = new SdkInitializer(context);
				initializer.initialize();
				//监听home键
				if(HomeListenerReceiver.getHomeListenerReceiver()==null){
					HomeListenerReceiver receiver = HomeListenerReceiver.getInstance();
					IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					context.getApplicationContext().registerReceiver(receiver, filter);//监听按home键
				}
			} else {
				ToastUtil.showToast("用户操作失误！", context);
			}
		} catch (Exception e) {
			// Reflection errors are logged using the wrapped cause's message; everything else is
			// logged using its own message.
			if (e instanceof InvocationTargetException) {
				InvocationTargetException ite = (InvocationTargetException) e;
				Throwable targetException = ite.getTargetException();
				String errorMsg= targetException != null ? targetException.getMessage() : null;
				LogUtil.out("反射异常： "+ errorMsg);
			} else {
				LogUtil.out("非反射异常： "+ e.getMessage() );
			}
			// onAuthFailed is sent only if isAuth is still false; a failure after setAuth(true),
			// such as during SDK initialization, is only logged.
			if (!isAuth) {
				listener.onAuthFailed();
			}
		}

	}

	private static boolean saveBeltatoSDKParam(Context context,
			SDKConfigInfo configInfo) {
		// Reads every field from the config; a null configInfo throws here, which authorization's
		// catch turns into onAuthFailed.
		String key = configInfo.getChannelKey();
		int screenType = configInfo.getScreenType();
		boolean fullScreen=configInfo.isFullScreen();
		String msg = null;
		String game_name = configInfo.getGameName();
		String param = configInfo.getParam();
		String game_id = configInfo.getGameId();
		String app_key = configInfo.getAppKey();
		String tagid = configInfo.getSecretKey();
		String version = configInfo.getAppVersion();
		String appId = configInfo.getAppId();
		boolean isSwitchAccount = configInfo.isSwitchAccount();
		// An empty channel key falls back to "beltato" before it is stored.
		if (TextUtils.isEmpty(key)) {// 没有配置渠道号的默认为kaopu
			key = "beltato";
		}
		// Only screen type, app key, secret key, game name and param are passed to the check; game
		// id, version and app id are stored without it.
		if (!ParamUtil.checkAuthParams(context, screenType, app_key, tagid,
				game_name, param, null)) {
			String message = ReflectResource.getInstance(context).getString("beltato_pay_auth_param");
			ToastUtil.showToast( message , context);
			return false;
		} else {
			PayConstants.PackageName =context.getPackageName();
			PayConstants.IMEI = TelephoneUtil.getIMEI(context);
			// A missing IMEI is replaced with "NoImei" so the stored value is never null.
			if (PayConstants.IMEI == null) {
				PayConstants.IMEI = "NoImei";
			}

			PayConstants.TAG = app_key;
			PayConstants.FULL_SCREEN=fullScreen;
			PayConstants.TAG_ID = tagid;
			PayConstants.APP_VERSION = version;
			PayConstants.APPID = appId;
			
			// A null or empty param is stored as an empty string, never null.
			if (TextUtils.isEmpty(param)) {
				PayConstants.PARAM = "";
			} else {
				PayConstants.PARAM = param;
			}
			PayConstants.CURRENT_SCREEN_TYPE = screenType;
			// 记录当前渠道
			PayConstants.CHANNEL_KEY = key;
			// 记录游戏id
			PayConstants.GAME_ID = game_id;
			// 游戏名称
			PayConstants.GAME_NAME = game_name;
			PayConstants.SWITCH_ACCOUNT = isSwitchAccount;
		}
		return true;
	}

	/**
	 * 初始化崩溃处理类
	 * 
	 * @param context
	 */
	public static void initCrashHandler(Context context) {
		// 异常抓捕
		CrashHandler.getInstance().init(context);
	}

	/**
	 * 移动游戏联网升级是否app版本接口
	 * 
	 * @param context
	 * @param updataVersionCallBack
	 */
	public static void updateVersion(Context context,SDKConfigInfo configInfo,
			UpdataVersionCallBack updataVersionCallBack) {
		// The boolean result is not checked, so the resource update and version check run whatever
		// the parameter check returned.
		saveBeltatoSDKParam(context, configInfo);
		try {
			// 更新kp_res.apk
			BeltatoMainPay.initResourceApk(context);
			// The update callback is stored in CallbackManager before checkUpdate, which is given
			// only the context.
			CallbackManager.getInstance().setCallBack(updataVersionCallBack);
			AccountManager.getInstance().checkUpdate(context);
		} catch (Exception e) {
			LogUtil.out("KPSuperSDK 调用升级接口出错   " + e.getMessage());
		}
	}

	public static void login(Activity activity, LoginCallBack loginListener,
			RegisterCallBack registerCallBack) {
		try{
		// A disabled switch only shows a toast; onLoginFailed is called only when an exception is
		// thrown inside this block.
		String isopen = CheckUtil.checkMethValid("kpsuper_login");
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			if (!isAuth) {
				ToastUtil.showToast("网络异常，请重启应用！(auth)", activity);
			} else {
				if (ParamUtil.checkLoginParams(activity, loginListener,
						registerCallBack)) {
					// Both callbacks are stored only after ParamUtil accepts them, before the
					// login UI opens.
					CallbackManager.getInstance().setCallBack(loginListener);
					CallbackManager.getInstance().setCallBack(registerCallBack);
					// 弹出用户登录界面
					autoLogin(activity);
				}
			}
		} else {
			ToastUtil.showToast("用户操作失误！", activity);
		}
		}
		catch(Exception e){
			loginListener.onLoginFailed();
		}
	}
	
	/**
	 * 调用上次登陆帐号登陆功能
	 * @param activity
	 * @param loginListener
	 * @param registerCallBack
	 */
	public static void loginDefault(Activity activity, LoginCallBack loginListener,
			RegisterCallBack registerCallBack) {
		String isopen;
		try {
			isopen = CheckUtil.checkMethValid("kpsuper_login");
		
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			if (!isAuth) {
				ToastUtil.showToast("网络异常，请重启应用！(auth)", activity);
			} else {
				if (ParamUtil.checkLoginParams(activity, loginListener,
						registerCallBack)) {
					CallbackManager.getInstance().setCallBack(loginListener);
					CallbackManager.getInstance().setCallBack(registerCallBack);
					
					// With no remembered phone or name account, the phone login screen is shown
					// instead of an automatic login.
					String lastAccountTel = AccountStore.getLastTelAccount(activity);
					String lastAccountName = AccountStore.getLastAccount(activity);
					
					if(TextUtils.isEmpty(lastAccountName) && TextUtils.isEmpty(lastAccountTel)) {
						UserUtil.userloginByTel(activity);
						return;
					}
					
					// isLastAccountTel chooses which store and which login type to use; the saved
					// value is DES-decoded into the password.
					if(!AccountStore.isLastAccountTel(activity)){
						String pwd = DesUtil.decode(AccountStore.getSavedValue(lastAccountName, activity));
						// An empty decoded password, such as an account restored with only its
						// name, falls back to the phone login screen.
						if(TextUtils.isEmpty(pwd)) {
							UserUtil.userloginByTel(activity);
							return;
						}
						AccountManager.getInstance().login(activity, lastAccountName, pwd, PayConstants.LOGIN_FROM_NAME);
					}
					else {
						String pwd = DesUtil.decode(AccountStore.getTelSavedValue(lastAccountTel, activity));
						if(TextUtils.isEmpty(pwd)) {
							UserUtil.userloginByTel(activity);
							return;
						}
						AccountManager.getInstance().login(activity, lastAccountTel, pwd, PayConstants.LOGIN_FROM_TEL);
					}
				}
			}
		} else {
			ToastUtil.showToast("用户操作失误！", activity);
		}
		} catch (Exception e) {
			// Any exception is logged, with the wrapped cause's message for reflection errors, and
			// the user is sent to the phone login screen.
			Throwable targetException = e instanceof InvocationTargetException
					? ((InvocationTargetException)e).getTargetException() : null;
			String text;
				if(targetException!=null){
					text="默认登录出现异常:"+targetException.getMessage();
				}else{
					text="默认登录出现异常:"+e.getMessage();
				}
				LogUtil.out(text);
				UserUtil.userloginByTel(activity);
		}
	}

	/**
	 * 开启支付界面
	 * 
	 * @param activity
	 * @param payOrder
	 * @param setting
	 * @param callBack
	 */
	public static void pay(Activity activity, PayOrder payOrder,
			PaySetting setting, PayCallBack callBack) {
		String isopen = CheckUtil.checkMethValid("kpsuper_pay");
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			if (!isAuth) {
				ToastUtil.showToast("网络异常，请重启应用！(auth)", activity);
			} else {
				// Parameter checks happen only after both the method switch and isAuth pass; a
				// failed check shows a toast and calls no callback.
				if (!ParamUtil.checkPayParams(activity, payOrder, setting,
						callBack)) {

					ToastUtil.showToast(
							ReflectResource.getInstance(activity).getString("beltato_pay_param_check"),
							activity);

				} else {

					// The pay callback is stored before either branch, so it is already in place
					// whether the pay screen or the login screen opens.
					CallbackManager.getInstance().setCallBack(callBack);
					if (UserUtil.getLoginResult() != null) {

						gotoPayActivity(activity, payOrder, setting);

					} else {
						// 弹出用户登录界面
						autoLogin(activity);
					}
				}
			}
		} else {
			ToastUtil.showToast("用户操作失误！", activity);
		}

	}

	/**
	 * 帐号注销
	 */
	public static void logoutAccount(Context context) {
		String isopen = CheckUtil.checkMethValid("kpsuper_logoutAccount");
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			AppStateManager.getInstance().hideFloatWindow();
			// 设置注销通知
			if (CallbackManager.getInstance().getLogoutCallBack() != null) {
				CallbackManager.getInstance().getLogoutCallBack().onLogout();
			}
			AccountManager2.getInstance().clear();
			UserUtil.setLoginResult(null);
		} else {
			ToastUtil.showToast("用户操作失误！", context);
		}
	}

	/**
	 * 注册帐号注销监听
	 */
	public static void registerLogoutCallBack(LogoutCallBack logoutCallBack) {
		String isopen = CheckUtil
				.checkMethValid("kpsuper_registerLogoutCallBack");
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			CallbackManager.getInstance().setCallBack(logoutCallBack);
		} else {
			System.out.println("请调用KPSuperSDK的registerLogoutCallBack接口");
		}
	}

	public static void setAuth(boolean auth, String tag) {

		// Any other tag leaves isAuth unchanged without an error.
		if (tag.equals("cyjh_zsh_made")) {
			isAuth = auth;
		}
	}

	/**
	 * SDK回收
	 */
	public static void release() {
		String isopen = CheckUtil.checkMethValid("kpsuper_release");
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			// After this, login, loginDefault and pay show the auth toast until authorization runs
			// again.
			BeltatoMainPay.setAuth(false, "cyjh_zsh_made");
			// 隐藏悬浮球
			AppStateManager.getInstance().hideFloatWindow();
			UserUtil.setLoginResult(null);
			DialogManager.getInstance().closeAllDialog();
			// The callbacks are reset last, after the float window, login result and dialogs have
			// been cleared.
			CallbackManager.getInstance().reset();
			AccountManager2.getInstance().clear();

		} else {
			System.out.println("请调用KPSuperSDK的release接口");
		}
	}

	/**
	 * 设置游戏角色对象
	 * 
	 * @param context
	 * @param roleName
	 * @param roleId
	 * @param serverName
	 * @param useLevel
	 */
	public static void setUserGameRole(Context context, String roleName,
			String roleId, String serverName, int useLevel) {
		String isopen = CheckUtil.checkMethValid("kpsuper_setUserGameRole");
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			// Passes the role data to AccountManager only when the switch is "1"; otherwise it
			// shows a toast.
			AccountManager.getInstance().setUserGameRole(context, roleName,
					roleId, serverName, useLevel);
		} else {
			ToastUtil.showToast("用户操作失误！", context);
		}
	}

	/**
	 * 关闭sdk悬浮球
	 */
	public static void closeSdkFloatWindow(Context context, String tag) {
		// tag不匹配时，检查接口开关
		if (TextUtils.isEmpty(tag) || !tag.equals("cyjh_zsh_made")) {
			String isopen = CheckUtil
					.checkMethValid("kpsuper_closeFloatView");
			if (TextUtils.isEmpty(isopen) || !isopen.equals("1")) {
				ToastUtil.showToast("用户操作失误！", context);
				return;
			}
		}
		// 隐藏悬浮球
		AppStateManager.getInstance().hideFloatWindow();
		// ISACTIVE records that the float window should stay hidden.
		PayConstants.ISACTIVE=false;
	}

	/**
	 * 显示sdk悬浮球
	 */
	public static void showSdkFloatWindow(Context context, String tag) {
		if (!TextUtils.isEmpty(tag)) {
			tag.equals("cyjh_zsh_made");
		}
		// No switch is checked here; while DialogManager reports the post-login dialog as shown,
		// the window is not shown, but ISACTIVE is still set to true.
		if (!DialogManager.getInstance().isAfterLandingShow()) {
			// 显示悬浮球
			AppStateManager.getInstance().showFloatWindow(context);
		}
		PayConstants.ISACTIVE=true;
	}
	
	/**
	 * 关闭悬浮球，不检查接口开关
	 */
	public static void closeSdkFloatWindowDontJuage() {
		// Same as closeSdkFloatWindow, but with no tag or switch check.
		AppStateManager.getInstance().hideFloatWindow();
		PayConstants.ISACTIVE=false;
	}

    /**
     * 显示用户中心View
     * @param context
     * @param type 默认显示类型
     */
    public static void showAccountCenterView(Context context ,int type){
        // The account center opens only when a login result is held in memory; otherwise the user
        // is asked to log in first.
        if (UserUtil.getLoginResult() == null){
        	ToastUtil.showToast("请先登录", context);
    		return;
		}
        DialogManager.getInstance().showAccountCenterDialog(context, type);
    }
}
