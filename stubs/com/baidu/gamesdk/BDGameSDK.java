// Stand-in for the Baidu game SDK (not served): signs a player in at once with a uid and token it makes,
// answers every payment as unpaid (-31) unless a test sets the next result, and answers on the main looper.
// A test can also set the next login result and change the account as the float window would.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.Random;
import java.util.UUID;

public class BDGameSDK {
    private static final int PAY_FAILED = -31;

    private static final Random RANDOM = new Random();
    private static String loginUid;
    private static String loginAccessToken;
    private static Integer nextLoginResult;
    private static Integer nextPayResult;
    private static IResponse<Void> changeAccountListener;

    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initApplication(Application app) {
    }

    public static void init(Activity activity, BDGameSDKSetting bdGameSDKSetting, final IResponse<Void> response) {
        answer(new Runnable() {
            @Override
            public void run() {
                response.onResponse(0, "init success", null);
            }
        });
    }

    /** Sets the code the next login answers with (0 signed in, -20 cancelled, -21 failed). */
    public static void setNextLoginResult(int resultCode) {
        nextLoginResult = resultCode;
    }

    public static void login(final IResponse<Void> response) {
        final int code = nextLoginResult != null ? nextLoginResult : 0;
        nextLoginResult = null;
        if (code == 0) {
            loginUid = String.valueOf(100000000 + RANDOM.nextInt(900000000));
            loginAccessToken = UUID.randomUUID().toString().replace("-", "");
        }
        answer(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, code == 0 ? "login success" : "not signed in", null);
            }
        });
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static boolean isLogined() {
        return loginUid != null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    /** Answers 0 with state 0 (no real-name record). */
    public static void queryLoginUserAuthenticateState(Activity activity, final IResponse<Integer> response) {
        answer(new Runnable() {
            @Override
            public void run() {
                response.onResponse(0, "query success", 0);
            }
        });
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    /** The player changes account from the float window: the listener set for it hears 0. */
    public static void changeAccount() {
        answer(new Runnable() {
            @Override
            public void run() {
                changeAccountListener.onResponse(0, "change account", null);
            }
        });
    }

    /** Sets the code the next pay call answers with (0 paid, -30 cancelled, -31 failed, -32 unknown). */
    public static void setNextPayResult(int resultCode) {
        nextPayResult = resultCode;
    }

    public static void pay(final PayOrderInfo payOrderInfo, String reserved, final IResponse<PayOrderInfo> response) {
        final int code = nextPayResult != null ? nextPayResult : PAY_FAILED;
        nextPayResult = null;
        answer(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, code == 0 ? "pay success" : "not paid", payOrderInfo);
            }
        });
    }

    /** No float window is drawn by this stand-in. */
    public static void showFloatView(Activity activity) {
    }

    public static void closeFloatView(Activity activity) {
    }

    /** No announcements are served by this stand-in. */
    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void gameExit(Context context, final OnGameExitListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onGameExit();
            }
        });
    }
}
