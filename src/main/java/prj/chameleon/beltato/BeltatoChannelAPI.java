/*
 * Adapts the channel API's init, login, payment, exit, data upload and lifecycle calls to
 * KPSuperSDK, turning each SDK callback into an IDispatcherCb result code and JSON. init must
 * succeed first, because only then is this object registered for the SDK's logout and switch
 * events, which are passed on to accountActionListener. Login builds the channel UserInfo and
 * session token from the SDK user. uploadUserData stores the server name that buy later sends with
 * each payment, and buy also reads the rate and product name loaded by initCfg.
 */
package prj.chameleon.beltato;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.UpLoadData;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.model.params.PayParams;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;

/**
 * Connects the Beltato SDK to the channel API and receives its logout events. The lifecycle
 * overrides below call the parent first, then forward to the SDK.
 */
public class BeltatoChannelAPI extends SingleSDKChannelAPI.SingleSDK implements KPLogoutCallBack {
    /**
     * Set only by uploadUserData and read by buy, so a payment made before any role data upload
     * sends a null server name.
     */
    private String serverName;

    @Override
    public void initCfg() {
        super.initCfg();
        // Both keys are read in one try, so a missing RATE also skips PRODUCT_NAME. buy later
        // parses rate as an integer.
        JSONObject cfgJson = getConfigJson();
        try {
            config.rate = cfgJson.getString("RATE");
            config.productName = cfgJson.getString("PRODUCT_NAME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(final Activity context, boolean isDev, final IDispatcherCb cb) {
        Log.d("靠谱助手初始化");
        // Reports code 0 when auth succeeds and 4 when it fails, in both cases with no data.
        KPSuperSDK.auth(context, null, new KPAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                Log.d("靠谱助手初始化成功");
                // Because registration happens here, onSwitch and onLogout can fire only after a
                // successful auth.
                KPSuperSDK.registerLogoutCallBack(BeltatoChannelAPI.this);//注册登出回调
                cb.onFinished(0, null);
            }

            @Override
            public void onAuthFailed() {
                Log.d("靠谱助手初始化失败");
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public void login(final Activity context, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        Log.d("靠谱助手调用登录");
        // The parent login runs before the SDK login is started.
        super.login(context, cb, accountActionListener);
        KPSuperSDK.loginDefault(context, new KPLoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                Log.d("靠谱助手登录成功");

                BeltatoChannelAPI.this.userInfo = new prj.chameleon.channelapi.UserInfo();
                BeltatoChannelAPI.this.userInfo.uid = userInfo.getUserid();
                BeltatoChannelAPI.this.userInfo.name = userInfo.getUsername();
                // The session token is the URL-encoded verify URL with "#2.0" appended, then
                // Base64 encoded URL-safe without line wrapping. For example, verify URL "a b"
                // gives "a+b#2.0" before Base64.
                String token = URLEncoder.encode(userInfo.getVerifyurl()) + "#2.0";
                Log.d("token created");
                BeltatoChannelAPI.this.userInfo.sessionID = Base64.encodeToString(token.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                JSONObject rs = JsonMaker.makeLoginResponse(BeltatoChannelAPI.this.userInfo.uid, BeltatoChannelAPI.this.userInfo.name, BeltatoChannelAPI.this.userInfo.sessionID, mGameChannelId, false, "");
                cb.onFinished(0, rs);
                Log.d("userInfo = " + BeltatoChannelAPI.this.userInfo);
            }

            @Override
            public void onLoginFailed() {
                Log.d("靠谱助手登录失败");
                // Failure and cancel both report code 4 with no data, so callers cannot tell them
                // apart.
                cb.onFinished(4, null);
            }

            @Override
            public void onLoginCanceled() {
                Log.d("靠谱助手登录取消");
                cb.onFinished(4, null);
            }
        }, "");

    }

    @Override
    public void logout(Activity context, IDispatcherCb cb) {
        Log.d("靠谱助手调用退出接口");
        // cb is never called here. The account listener hears of logouts only through onLogout or
        // onSwitch.
        KPSuperSDK.logoutAccount();
    }


    @Override
    public void charge(Activity context, String outOrderId, String roleId, String roleName, String serverId, String channelData, String payInfo, int money, int realPayMoney, boolean showDialog, String cpOrderId, IDispatcherCb cb) {
        // Forwards to buy with an empty extra and a count of 1. money and showDialog are not
        // passed on; only realPayMoney is.
        buy(context, outOrderId, roleId, roleName, serverId, channelData, "",payInfo, 1, realPayMoney, cpOrderId, cb);
    }

    @Override
    public void buy(final Activity context, final String orderId, final String roleId, final String roleName, final String serverId, final String channelData, final String extra, final String payInfo, final int count, int realPayMoney, final String cpOrderId, final IDispatcherCb cb) {
        Log.d("beltato buy");
        // The amount is realPayMoney divided by 100.0, so 650 becomes 6.5. The double division
        // keeps the fraction.
        PayParams payParams = new PayParams();
        // realPayMoney is in hundredths.
        payParams.setAmount(( realPayMoney / 100.0 ));//格式为元
        payParams.setGamename(config.appName);//游戏名字
        payParams.setGameserver(serverName);//游戏服务器
        payParams.setRolename(roleName);//角色名字
        payParams.setOrderid(orderId);//生成订单号
        payParams.setCurrencyname( config.productName);//游戏币名字
        // Integer.valueOf throws NumberFormatException if config.rate is not a decimal integer
        // string, and nothing here catches it.
        payParams.setProportion(Integer.valueOf( config.rate).intValue());//兑换比例
        payParams.setCustomPrice(false);
        Log.d("beltato payParams" +
                " :  setAmount()=" + payParams.getAmount() +
                "  setGamename()=" + payParams.getGamename() +
                "  setGameserver()=" + payParams.getGameserver() +
                "  setRolename()=" + payParams.getRolename() +
                "  setCurrencyname()=" + payParams.getCurrencyname() +
                "  setProportion()=" + payParams.getProportion());
        // Pay outcomes map to code 0 for success, 11 for failure and 12 for cancel, each with no
        // data.
        KPSuperSDK.pay(context, payParams, "", new KPPayCallBack() {
            @Override
            public void onPaySuccess() {   //支付成功
                Log.d("beltato onPaySuccess");
                cb.onFinished(0, null);

            }

            @Override
            public void onPayFailed() {      //支付失败
                Log.d("beltato onPayFailed");
                cb.onFinished(11, null);
            }

            @Override
            public void onPayCancel() {     //支付取消
                Log.d("beltato onPayCancle");
                cb.onFinished(12, null);
            }
        });
    }

    @Override
    public void exit(Activity context, final IDispatcherCb cb) {
        Log.d("beltato exit");
        // An exit through the SDK dialog yields code 25 with a msg/content/extra JSON. Exiting
        // with no SDK dialog yields 26 with null.
        KPSuperSDK.exitGame(new KPExitCallBack() {
            @Override
            public void exitSuccess() {
                JSONObject cbJSon = new JSONObject();
                try {
                    cbJSon.put("msg", "退出游戏");
                    cbJSon.put("content", 32);
                    cbJSon.put("extra", "");
                    // cb is called inside the try, so if building the JSON throws, no result is
                    // reported.
                    cb.onFinished(25, cbJSon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void noDialogExit() { //没有弹出退出SDK的窗口
                cb.onFinished(26, null);
            }
        });
    }

    @Override
    public void uploadUserData(Activity context, JSONObject data) {
        super.uploadUserData(context, data);
        try {
            // Every key read with getInt or getString is required. A missing one jumps to the
            // catch and nothing reaches the SDK, though serverName is already updated if the
            // failure comes after it is read.
            int action = data.getInt("action");
            UpLoadData upLoadData = new UpLoadData();
            upLoadData.setServerID(data.getString("serverID"));        //服务器ID
            serverName = data.getString("serverName");                   //服务器名称
            upLoadData.setServerName(serverName);
            upLoadData.setGameRoleBalance(data.getInt("balance") + "");       //用户游戏币余额
            upLoadData.setVipLevel(data.getInt("vipLevel") + "");               //vip等级
            upLoadData.setPartyName(data.getString("partyName"));                //公会名字
            upLoadData.setRoleId(data.getString("roleID"));                    //角色ID
            upLoadData.setRoleName(data.getString("roleName"));                 //角色名字
            // optLong yields 0 when a time key is absent, so the SDK then receives "0".
            upLoadData.setRoleCTime(data.optLong("role_create_time") + "");         //角色创建时间
            upLoadData.setRoleLevel(data.getInt("roleLevel"));                 //角色等级
            upLoadData.setRoleLevelMTime(data.optLong("role_update_time") + "");      //角色等级时间
            // Action 2 uploads with type 1 and action 3 with type 2. Any other action only runs
            // the parent upload.
            if (action == 2) {
                KPSuperSDK.upLoadUserGameData(context, upLoadData, 1);
            } else if (action == 3) {
                KPSuperSDK.upLoadUserGameData(context, upLoadData, 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        // After the parent's cleanup, the SDK is released before its onDestroy is called.
        KPSuperSDK.release();
        KPSuperSDK.onDestroy(context);
    }

    @Override
    public void onSwitch() {
        Log.d("靠谱切换账号");
        // A switch is reported to the game as a plain logout, the same as onLogout.
        accountActionListener.onAccountLogout();
    }

    @Override
    public void onLogout() {
        Log.d("靠谱退出登录");
        accountActionListener.onAccountLogout();
    }

    @Override
    public void onCreate(Activity context) {
        super.onCreate(context);
        KPSuperSDK.onCreate(context);
    }

    @Override
    public void onResume(Activity context, IDispatcherCb cb) {
        super.onResume(context, cb);
        KPSuperSDK.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        KPSuperSDK.onPause(context);
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        KPSuperSDK.onStop(context);
    }

    @Override
    public void onRestart(Activity context) {
        super.onRestart(context);
        KPSuperSDK.onRestart(context);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        super.onNewIntent(context, intent);
        // The SDK's onNewIntent and onActivityResult take no Activity, so context goes only to the
        // parent.
        KPSuperSDK.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        KPSuperSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        KPSuperSDK.onStart(context);
    }
}
