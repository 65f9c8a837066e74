/*
 * Bridges the Beltato super-SDK calls made by the sibling wrapper classes to the Baidu game SDK
 * and keeps its state in static fields shared by every call. onCreate must run before auth. auth
 * sets isHaveAuth, and once it is set onCreate skips Baidu init, so isAuth would never become true
 * and auth would report failure at its timeout. Login, pay and init finish asynchronously and
 * report only through the callbacks passed in. release and exitGame use the context that auth
 * saved.
 */
package com.telmerio.bdsdkplus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.model.params.PayParams;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.util.CLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that wraps the Baidu game SDK. onCreate initialises Baidu and sets isAuth, and auth
 * waits for that flag. Login, pay and exit turn Baidu result codes into Beltato callbacks.
 */
public class BDSDKSDK {
	/**
	 * Created lazily by getInstance, so every wrapper class reaches this one object.
	 */
	private static BDSDKSDK instance;
	/**
	 * Replaced on each successful login; it carries the Baidu uid and access token to the login
	 * callback.
	 */
	private static UserInfo userInfo;
	/**
	 * Stored on each auth call, but the polling thread calls the parameter captured by its
	 * closure, not this field.
	 */
	private KPAuthCallBack kpAuthCallBack;
	/**
	 * Created only in onCreate's init branch; onResume and onPause dereference it, so they rely on
	 * that branch having run.
	 */
	private ActivityAnalytics activityAnalytics;
	/**
	 * Created next to activityAnalytics; onResume, onPause, onStop and onDestroy all depend on it.
	 */
	private ActivityAdPage activityAdPage;
	/**
	 * onPause closes the float view only while this is true, then clears it.
	 */
	private static boolean isShow = false;
	/**
	 * Holds its own key name until onCreate replaces it with the meta-data app id as a decimal
	 * string, so getGameId and login report that key name if called earlier.
	 */
	private static String KP_BD_AppId = "KP_BD_AppId";
	/**
	 * Replaced in onCreate and used only to configure the Baidu setting.
	 */
	private static String KP_BD_AppKey = "KP_BD_AppKey";
	/**
	 * Set true by the Baidu init callback on result 0 and false on -10; auth's polling thread
	 * reads it from another thread.
	 */
	private static boolean isAuth = false;
	/**
	 * Saved by auth and passed to gameExit by release and exitGame, so both need auth to have run.
	 */
	private static Context globalCon;
	/**
	 * Set by auth; once it is true, onCreate skips all Baidu initialisation.
	 */
	private static boolean isHaveAuth = false;

	private BDSDKSDK() {
	}

	public static BDSDKSDK getInstance() {
		if (instance == null) {
			instance = new BDSDKSDK();
		}

		return instance;
	}

	public String getGameId() {
		return KP_BD_AppId;
	}

	public void auth(Context context, final KPAuthCallBack kpAuthCallBack) {
		globalCon = context;
		// The cast throws ClassCastException for any non-Activity context, after globalCon has
		// already been stored.
		final Activity activity = (Activity) context;

		CLog.dd("auth========>", "start");
		this.kpAuthCallBack = kpAuthCallBack;
		// Set before polling starts, so any onCreate that runs from here on leaves Baidu
		// uninitialised.
		isHaveAuth = true;
		CLog.dd("auth========>", "over");
		// Poll once per second for the init result, giving up after 6 seconds
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Counts completed one-second sleeps; an interrupted sleep is caught below without
				// incrementing it, so interruptions lengthen the wait.
				int i = 0;
				for (;;) {
					try {
						Thread.sleep(1000);
						i++;
						// The flag is tested before the timeout check, so init that ends just in
						// time still succeeds; e.g. isAuth set at 5.5 s is seen on the sixth check
						// at about 6 s and reports success, not failure.
						if (isAuth) {
							// Both outcomes are posted with runOnUiThread, so the auth callback
							// runs on the UI thread and not on this worker thread.
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									kpAuthCallBack.onAuthSuccess();

									CLog.dd("auth========>", "授权成功");
								}
							});
							break;
						}
						if (i >= 6) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									kpAuthCallBack.onAuthFailed();
									CLog.dd("auth========>", "超过6s，授权失败");
								}
							});
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		// Result 0 from the floating window's account switch calls onSwitch and then onLogout on
		// the callback registered through registerLogoutCallBack; with none registered, or any
		// other code, nothing is called.
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// 根据返回码执行游戏需要的退出后动作
				switch (resultCode) {
				case 0:
					if (KPSuperCallBackManager.getIncetance()
							.getKPLogoutCallBack() != null) {
						KPSuperCallBackManager.getIncetance()
								.getKPLogoutCallBack().onSwitch();
						KPSuperCallBackManager.getIncetance()
								.getKPLogoutCallBack().onLogout();
					}
					break;
				}
			}
		});
	}

	/**
	 * Waits 3000 ms on the main looper before starting Baidu login, so this returns at once and
	 * results arrive later. Code 0 maps to success, -21 to onLoginFailed and -20 to
	 * onLoginCanceled; any other code produces no callback.
	 */
	public void Login(final Activity activity, final KPLoginCallBack kpLoginCallBack) {

		CLog.dd("Login========>", "start");
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// 开始登陆
				BDGameSDK.login(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						case 0:

							BDGameSDK.showFloatView(activity);

							// The appid is KP_BD_AppId as set by onCreate, and the channel key is
							// the fixed text channelkey.
							userInfo = new UserInfo();
							userInfo.setUserid(BDGameSDK.getLoginUid());
							userInfo.setToken(BDGameSDK.getLoginAccessToken());
							userInfo.setAppid(KP_BD_AppId);
							userInfo.setChannelKey("channelkey");
							// Success is reported before the real-name state query below, whose
							// result is only logged or toasted and does not change the login
							// outcome.
							kpLoginCallBack.onLoginSuccess(userInfo);
							BDGameSDK.queryLoginUserAuthenticateState(activity,new IResponse<Integer>() {  
								// 查询当前用户的实名制认证状态
                                @Override  
                                 public void onResponse(int resultCode, String resultDesc,Integer authState) {  
                                     if (resultCode == 0) {  
                                    	  CLog.dd("实名制验证========>", "查询成功");
                                          switch (authState) {  
                                            case 0:  
                                              //该用户未进行实名制认证
                                            	CLog.dd("实名制验证========>", "该用户为进行实名制认证");
                                              break;  
                                            case 1:  
                                                //已实名制认证但是还未成年
                                            	CLog.dd("实名制验证========>", "未成年");
                                                break;  
                                            case 2:  
                                            	//已实名验证且已成年
                                            	CLog.dd("实名制验证========>", "已成年");
                                                break;  
                                             default:   
                                              break;  
                                             }  
                                          } else {  
                                          		//查询失败返回的码
                                          	Toast.makeText(activity, "实名制验证失败", Toast.LENGTH_SHORT).show();
                                          	CLog.dd("实名制验证========>", "查询失败");
                                          }  
                                   }  
                             });  
							
							// 监听SESSION_INVALID来登陆接口失败后回调
							BDGameSDK
									.setSessionInvalidListener(new IResponse<Void>() {
										@Override
										public void onResponse(int resultCode,
												String resultDesc,
												Void extraData) {
											// Code 0 restarts Login with the same activity and
											// callback, including another 3 s delay; a new
											// listener is set on every successful login.
											switch (resultCode) {
											case 0:
												// 此时需要玩家再次登入
												Login(activity, kpLoginCallBack);
												break;
											}
										}
									});
							CLog.dd("LOGIN_SUCCESS========>", "LOGIN_SUCCESS");
							break;
						case -21:
							kpLoginCallBack.onLoginFailed();
							CLog.dd("LOGIN_FAIL========>", "LOGIN_FAIL");
							break;
						case -20:
							kpLoginCallBack.onLoginCanceled();
							CLog.dd("LOGIN_CANCEL========>", "LOGIN_CANCEL");
							break;
						}
					}
				});
				CLog.dd("Login========>", "over");
			}
		}, 3000);
	}

	public void Pay(Activity activity, PayParams payParams, final KPPayCallBack kpPayCallBack) {
		CLog.dd("Pay========>", "start");
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		// orderid becomes the cooperator serial, and a null currencyname falls back to a fixed
		// product name.
		payOrderInfo.setCooperatorOrderSerial(payParams.getOrderid());
		if (payParams.getCurrencyname() == null) {
			payOrderInfo.setProductName("靠谱充值商品");
		} else {
			payOrderInfo.setProductName(payParams.getCurrencyname());

		}
		// Multiplies by 100 and rounds to whole cents; e.g. 0.29 * 100.0 is 28.999999999999996 in
		// double arithmetic, which rounds to 29 where a cast would give 28.
		long totalPriceCent = Math.round(payParams.getAmount() * 100.0);
		payOrderInfo.setTotalPriceCent(totalPriceCent);
		payOrderInfo.setRatio(1);
		// The extra info is a JSON object with the fixed channel key baiduyx and the Beltato app
		// id; HashMap leaves the key order unspecified.
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelkey", "baiduyx");
		map.put("appid", KPSuperSDK.getKPAppId());
		JSONObject jsonObject = new JSONObject(map);
		payOrderInfo.setExtInfo(jsonObject.toString());
		// 下单
		BDGameSDK.pay(payOrderInfo, null,
				new IResponse<PayOrderInfo>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							PayOrderInfo extraData) {

						// Only 0 reports success and -30 reports cancel; -31, -32 and every other
						// code call onPayFailed.
						switch (resultCode) {
						case 0:
							kpPayCallBack.onPaySuccess();
							CLog.dd("支付结果====>", "成功");
							break;
						case -30:
							kpPayCallBack.onPayCancel();
							CLog.dd("支付结果====>", "取消");
							break;
						case -31:
							kpPayCallBack.onPayFailed();
							CLog.dd("支付结果====>", "失败");
							break;
						case -32:
							kpPayCallBack.onPayFailed();
							CLog.dd("支付结果====>", "订单已提交但结果未知");
							break;
						default:
							kpPayCallBack.onPayFailed();
							CLog.dd("支付结果====>", "switch defualt 结果失败");
							break;
						}
					}
				});
		CLog.dd("Pay========>", "over");
	}

	/**
	 * Does nothing once auth has run. Until then, each call repeats the full init, reading the app
	 * id and key through MetaData.
	 */
	public void onCreate(final Activity activity) {
		CLog.dd("onCreate========>", "start");
		if (isHaveAuth) {
			CLog.dd("onCreate========>", "已授权，不再重复调用百度授权代码");
		} else {
			BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
			// The int id becomes a decimal string so getGameId and login can report it, then is
			// parsed back for setAppID; e.g. 123456 becomes "123456" and then 123456 again.
			KP_BD_AppId = "" + MetaData.getMetaInt(activity, "KP_BD_AppId");
			KP_BD_AppKey = MetaData.getMetaString(activity, "KP_BD_AppKey");
			CLog.dd("onCreate========>", "start" + KP_BD_AppId);
			CLog.dd("onCreate========>", "start" + KP_BD_AppKey);
			bdGameSDKSetting.setAppID(Integer.parseInt(KP_BD_AppId));
			bdGameSDKSetting.setAppKey(KP_BD_AppKey);
			bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
			// Any screen type other than landscape selects portrait.
			if (KPSuperSDK.getScreenType() == ScreenType.SCREEN_LAND)
				bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
			else
				bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
			BDGameSDK.init(activity, bdGameSDKSetting, new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc,
						Void extraData) {
					CLog.dd("onCreate========>", "INIT_SUCCESS" + resultDesc);
					// Code 0 sets isAuth so a waiting auth poll can succeed, and -10 clears it;
					// any other code leaves it unchanged.
					switch (resultCode) {
					case 0:
						CLog.dd("onCreate========>", "INIT_SUCCESS1");
						isAuth = true;
						BDGameSDK.getAnnouncementInfo(activity);
						CLog.dd("onCreate========>", "INIT_SUCCESS");
						break;
					case -10:
						isAuth = false;
						CLog.dd("onCreate========>", "INIT_FAIL");
						break;
					}
				}
			});

			// 使用百度游戏活动页面前需先创建一个实例
			activityAnalytics = new ActivityAnalytics(activity);
			// Both activity helpers are created right after init is started, without waiting for
			// it to finish; the ad page's close listener does nothing.
			activityAdPage = new ActivityAdPage(activity,
					new ActivityAdPage.Listener() {
						@Override
						public void onClose() {

						}
					});

		}
	}

	/**
	 * Needs onCreate's init branch to have created both helpers first.
	 */
	public void onResume(Activity activity) {
		activityAnalytics.onResume();
		activityAdPage.onResume();
		BDGameSDK.onResume(activity);

	}

	public void onPause(Activity activity) {
		activityAnalytics.onPause();
		activityAdPage.onPause();
		// 调用sdk的onPause方法
		BDGameSDK.onPause(activity);
		if (isShow) {
			BDGameSDK.closeFloatView(activity);
			isShow = false;
		}
	}

	/**
	 * Stop and destroy reach only the ad page; analytics and Baidu get no call here.
	 */
	public void onStop(Activity activity) {
		activityAdPage.onStop();
	}

	public void onDestroy(Activity activity) {
		activityAdPage.onDestroy();
	}

	/**
	 * Calls Baidu's game exit with the context saved by auth, but its completion listener is
	 * empty, unlike exitGame.
	 */
	public void release() {
		BDGameSDK.gameExit(globalCon, new OnGameExitListener() {
			@Override
			public void onGameExit() {

			}
		});
	}

	/**
	 * Asks Baidu directly, so the answer reflects Baidu's session and not userInfo.
	 */
	public boolean isLogin() {
		return BDGameSDK.isLogined();
	}

	public void logoutAccount() {
		BDGameSDK.logout();
	}

	/**
	 * Stores the callback in the shared manager, which the account-switch listener from auth reads
	 * each time it fires, so registering before or after auth both work.
	 */
	public void registerLogoutCallBack(KPLogoutCallBack kpLogoutCallBack) {
		KPSuperCallBackManager.getIncetance().setKPLogoutCallBack(
				kpLogoutCallBack);
	}

	/**
	 * When Baidu confirms the exit, exitSuccess runs and then System.exit(0) ends the process, so
	 * any work the callback only schedules never runs.
	 */
	public void exitGame(final KPExitCallBack kpExitCallBack) {
		BDGameSDK.gameExit(globalCon, new OnGameExitListener() {
			@Override
			public void onGameExit() {
				kpExitCallBack.exitSuccess();
				System.exit(0);
			}
		});
	}
}
