/*
 * Gives channel platforms their hooks, all empty here, plus the pieces they share: settings, the
 * game's callback, a login-success event report and the reading of the SDK server's login check.
 * mInit must be called first, because getPlatformConfig and the event report use the context it
 * stores. mLoginSuccess remembers the last accepted account, so a later accepted login for another
 * account is told as a switch before its success. The three handleLoginAndSwitchCallback methods
 * send one result to either the login side or the switch side of the game's callback.
 */
package com.dalterio.msdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.LoginCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** The base of each channel's platform: its hooks, and what the channels share. */
public class PlatformCore {
    private Context context;
    /** The account of the last login that the SDK server accepted. */
    private String loginAccount;

    public void mInit(Context ctx) {
        context = ctx;
    }

    public void mUserLogin(Context ctx) {
    }

    public void mUserSwitch(Context ctx) {
    }

    public void mUserPay(Context ctx, HashMap<String, String> payParams) {
    }

    public void mExitGame(Context ctx) {
    }

    public void mOnStart() {
    }

    public void mOnRestart() {
    }

    public void mOnResume() {
    }

    public void mOnPause() {
    }

    public void mOnStop() {
    }

    public void mOnDestroy() {
    }

    public void mOnConfigurationChanged(Configuration newConfig) {
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void mOnNewIntent(Intent intent) {
    }

    protected void sendLog(String msg) {
        Log.i("MSDK", msg);
    }

    /**
     * ctx must be an Activity; any other Context fails with ClassCastException.
     */
    protected void runOnUiThread(Context ctx, Runnable runnable) {
        ((Activity) ctx).runOnUiThread(runnable);
    }

    /**
     * Makes a new wrapper on each call, but all wrappers share the properties CommonDataConfig
     * loads once.
     */
    protected CommonDataConfig getPlatformConfig() {
        return new CommonDataConfig(context);
    }

    /**
     * Null until SJoyMSDK.doInit has stored the game's callback.
     */
    protected SJoyMsdkCallback getPlatformCallBack() {
        return SJoyMSDK.getInstance().getCallback();
    }

    protected void postEventPlatformLoginSuccess() {
        try {
            MReqPublic.report(context, "event", new JSONObject().put("event", "platform_login_success"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the SDK server's answer to a login check. */
    protected void mLoginSuccess(String json, LoginCallback callback) {
        try {
            JSONObject answer = new JSONObject(json);
            // A missing code reads as -1, so only an explicit 0 is accepted.
            if (answer.optInt("code", -1) != 0) {
                callback.onFail(answer.optString("msg", "login refused"));
                return;
            }
            String account = answer.getString("account");
            // The first accepted login never counts as a switch; e.g. after "12_10001" an answer
            // for "12_10002" calls onSwitch and then onSuccess, while the same account again calls
            // only onSuccess.
            if (loginAccount != null && !loginAccount.equals(account)) {
                callback.onSwitch();
            }
            loginAccount = account;
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putString("token", answer.getString("token"));
            callback.onSuccess(bundle);
        } catch (JSONException e) {
            // Also reached when code is 0 but account or token is absent.
            callback.onFail("login answer unreadable: " + json);
        }
    }

    protected String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    protected void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            getPlatformCallBack().onUserSwitchSuccess(bundle);
        } else {
            getPlatformCallBack().onLoginSuccess(bundle);
        }
    }

    protected void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            getPlatformCallBack().onUserSwitchFail(msg);
        } else {
            getPlatformCallBack().onLoginFail(msg);
        }
    }

    /**
     * A cancel travels as a failure carrying the cancel text the game's callback expects.
     */
    protected void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
        handleLoginAndSwitchCallbackFail(isSwitch, isSwitch ? "switch_cancel" : "login_cancel");
    }
}
