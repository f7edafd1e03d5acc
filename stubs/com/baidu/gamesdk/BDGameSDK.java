// Stand-in for Baidu's game SDK (sign-in, billing, ads, analytics), which no registry serves and
// which is not rebuilt here. It logs what reaches it. Sign-in makes a new account for each login;
// billing answers unpaid unless a test's own call of setPaid says otherwise.
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    private static int accounts = 0;
    private static String loginUid;
    private static String loginAccessToken;
    private static Integer nextLoginResult;
    private static boolean paid = false;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        boolean ok = setting.appId > 0 && setting.appKey != null && !setting.appKey.isEmpty();
        Log.i(TAG, "init appId=" + setting.appId + " " + setting.orientation + " -> " + (ok ? 0 : -10));
        response.onResponse(ok ? 0 : -10, ok ? "init ok" : "bad app id or key", null);
    }

    public static void login(IResponse<Void> response) {
        int result = nextLoginResult == null ? 0 : nextLoginResult;
        nextLoginResult = null;
        if (result == 0) {
            loginUid = String.valueOf(10000 + ++accounts);
            loginAccessToken = UUID.randomUUID().toString();
        }
        Log.i(TAG, "login -> " + result + " uid=" + loginUid);
        response.onResponse(result, result == 0 ? "login ok" : "login not done", null);
    }

    public static void logout() {
        Log.i(TAG, "logout uid=" + loginUid);
        loginUid = null;
        loginAccessToken = null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        Log.i(TAG, "closeFloatView");
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        int result = paid ? 0 : -31;
        Log.i(TAG, "pay " + order.getCooperatorOrderSerial() + " " + order.getTotalPriceCent() + " cents -> " + result);
        response.onResponse(result, paid ? "paid" : "unpaid", order);
    }

    public static void gameExit(Context context, OnGameExitListener listener) {
        Log.i(TAG, "gameExit");
        listener.onGameExit();
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.i(TAG, "getAnnouncementInfo");
    }

    /** For tests: the result of the next login (-20 cancel, or a failure code). */
    public static void setNextLoginResult(int result) {
        nextLoginResult = result;
    }

    /** For tests: whether pay answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** What the player does in the floating window: logs in again and reports the change. */
    public static void changeAccountFromFloatView() {
        login(changeAccountListener);
    }

    /** What the platform does when the session expires. */
    public static void expireSession() {
        sessionInvalidListener.onResponse(0, "session invalid", null);
    }
}
