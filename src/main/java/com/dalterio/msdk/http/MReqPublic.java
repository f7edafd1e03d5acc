/*
 * Every request goes through post, which builds the URL from server_url and a path and adds the
 * game id, channel id and app key to the JSON body. It sends the body on a new thread and hands
 * the outcome to the main looper. mLogin and report are thin wrappers, and report supplies a
 * callback that only logs. Because answers are posted to the main thread, callers may touch views
 * and the game's callback directly, and tests must run the main looper to see them.
 */
package com.dalterio.msdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.sdk.core.model.CommonDataConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** Requests to the SDK server, whose address the settings give. */
public class MReqPublic {

    /** Posts the channel's UID and AccessToken (json) for the server to check. */
    public static void mLogin(Context ctx, String json, HttpCallBack callBack, boolean isShowLoading) {
        post(ctx, "login", json, callBack);
    }

    /** Reports role data or an event; the answer is only logged. */
    public static void report(Context ctx, String path, JSONObject data) {
        post(ctx, path, data.toString(), new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                Log.i("MSDK", path + " reported: " + json);
            }

            @Override
            public void onFail(String msg) {
                Log.w("MSDK", path + " not reported: " + msg);
            }
        });
    }

    /**
     * Posts json, with the game id, channel id and SDK app key added, off the main thread, and
     * answers on the main thread.
     */
    public static void post(Context ctx, String path, String json, final HttpCallBack callBack) {
        // No separator is added: server_url ".../api/" with path "order" gives ".../api/order", so
        // the setting must end where a path may follow.
        final String url = new CommonDataConfig(ctx).getServerUrl() + path;
        final Handler main = new Handler(Looper.getMainLooper());
        final String body;
        try {
            // json must be a JSON object; the three added keys replace any of the same name, and
            // bad json throws on the caller's thread before any thread starts.
            body = new JSONObject(json)
                    .put("game_id", CommonDataConfig.getGameId(ctx))
                    .put("cch_id", CommonDataConfig.getGameCchId(ctx))
                    .put("appkey", SJoyMSDK.getInstance().getAppKey()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(json, e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // Any status but 200 becomes an IOException and so an onFail, even when the
                    // server sent a body.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    final String answer;
                    try (InputStream in = connection.getInputStream()) {
                        answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    final String msg = connection.getResponseMessage();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(answer, msg);
                        }
                    });
                } catch (final IOException e) {
                    // e.toString() gives the exception class with its message, and that text is
                    // what the callback receives.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
