// Stand-in for Reyun's TrackingIO, a tracking service that no registry serves: it logs each event
// with its values.
package com.reyun.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

/**
 * Each event call below is only written to the log, unlike the real TrackingIO, which reports the
 * event to Reyun's servers.
 */
public class TrackingIO {
    private static final String TAG = "TrackingIO";
    private static Context context;

    public static void initWithKeyAndChannelId(Context ctx, String appKey, String channelId) {
        context = ctx;
        Log.i(TAG, "init appkey=" + appKey + " channel=" + channelId);
    }

    /** The device's ANDROID_ID, or where it has none an id made for this install and kept. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences preferences = context.getSharedPreferences("TrackingIO", Context.MODE_PRIVATE);
        if (id == null) {
            id = preferences.getString("device_id", UUID.randomUUID().toString());
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currency, float amount) {
        Log.i(TAG, "paymentStart " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
