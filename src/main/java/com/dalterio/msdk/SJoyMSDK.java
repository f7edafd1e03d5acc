/*
 * Keeps one shared instance holding the context, app key and game callback given to doInit. It
 * passes the game's login, switch, pay, exit and lifecycle calls to the PlatformCore subclass that
 * doInit creates. Pay first asks the SDK server for an order through MReqPublic, and only an
 * accepted answer goes on to the platform with its extra keys. Role events become reports whose
 * answers are only logged, and customer service opens the configured page in a view intent. doInit
 * must run before any other call, because platform, context and callback stay null until then.
 */
package com.dalterio.msdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.platform.BAIDUSDK;
import com.dalterio.sdk.core.model.CommonDataConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK layer's entry: it hands the game's calls on to the channel's platform. */
public class SJoyMSDK {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same fields.
     */
    private static final SJoyMSDK instance = new SJoyMSDK();
    private Context context;
    /**
     * MReqPublic.post reads this and adds it to every request body as "appkey"; it is null before
     * doInit.
     */
    private String appKey;
    /**
     * PlatformCore.getPlatformCallBack reads this, which is how a channel platform reaches the
     * game.
     */
    private SJoyMsdkCallback callback;
    private PlatformCore platform;

    public static SJoyMSDK getInstance() {
        return instance;
    }

    public void doInit(Context ctx, String appkey, SJoyMsdkCallback msdkCallback) {
        context = ctx;
        appKey = appkey;
        callback = msdkCallback;
        // Baidu is this build's only channel.
        platform = new BAIDUSDK();
        // Stores the context the platform's shared helpers use for settings and reports.
        platform.mInit(ctx);
    }

    public String getAppKey() {
        return appKey;
    }

    public SJoyMsdkCallback getCallback() {
        return callback;
    }

    public void userLogin(Context ctx) {
        platform.mUserLogin(ctx);
    }

    public void userSwitch(Context ctx) {
        platform.mUserSwitch(ctx);
    }

    /**
     * Creates the order on the SDK server, which answers "order_cch_data" and "order_ext_m", and
     * hands payParams with them on to the platform.
     */
    public void userPay(final Context ctx, final HashMap<String, String> payParams) {
        // The answer arrives on the main thread, and payParams is changed in place there, so the
        // caller's map ends up holding the two order keys.
        MReqPublic.post(ctx, "order", new JSONObject(payParams).toString(), new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                try {
                    JSONObject answer = new JSONObject(json);
                    // A missing code reads as -1 and counts as a refusal; e.g.
                    // {"code":1,"msg":"money must be positive"} reaches the game as
                    // onPayFail("money must be positive").
                    if (answer.optInt("code", -1) != 0) {
                        callback.onPayFail(answer.optString("msg", "order refused"));
                        return;
                    }
                    payParams.put("order_cch_data", answer.getString("order_cch_data"));
                    payParams.put("order_ext_m", answer.getString("order_ext_m"));
                } catch (JSONException e) {
                    callback.onPayFail("order answer unreadable: " + json);
                    return;
                }
                platform.mUserPay(ctx, payParams);
            }

            @Override
            public void onFail(String msg) {
                callback.onPayFail(msg);
            }
        });
    }

    public void doExitGame(Context ctx) {
        platform.mExitGame(ctx);
    }

    public void roleCreate(HashMap<String, String> roleInfo) {
        reportRole("create", roleInfo);
    }

    public void roleEnterGame(HashMap<String, String> roleInfo) {
        reportRole("enter", roleInfo);
    }

    public void roleUpgrade(HashMap<String, String> roleInfo) {
        reportRole("upgrade", roleInfo);
    }

    private void reportRole(String type, HashMap<String, String> roleInfo) {
        try {
            // The copy of roleInfo gains "type", which replaces any "type" key the game passed;
            // the server's answer is only logged.
            MReqPublic.report(context, "role", new JSONObject(roleInfo).put("type", type));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void openSdkCustomerService(Context ctx) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new CommonDataConfig(ctx).getServiceUrl())));
    }

    /**
     * Lifecycle calls go straight through; the PlatformCore versions do nothing, so only a
     * platform that overrides them reacts.
     */
    public void onStart() {
        platform.mOnStart();
    }

    public void onRestart() {
        platform.mOnRestart();
    }

    public void onResume() {
        platform.mOnResume();
    }

    public void onPause() {
        platform.mOnPause();
    }

    public void onStop() {
        platform.mOnStop();
    }

    public void onDestroy() {
        platform.mOnDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        platform.mOnConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.mOnActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        platform.mOnNewIntent(intent);
    }
}
