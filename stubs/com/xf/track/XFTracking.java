// Stand-in for XF's tracking service, which no registry serves: it logs each event with its values.
package com.xf.track;

import android.app.Activity;
import android.util.Log;

public class XFTracking {
    private static final String TAG = "XFTracking";

    public static void init(Activity activity, boolean debug, boolean log) {
        Log.i(TAG, "init");
    }

    public static void onRegister(String openId) {
        Log.i(TAG, "register " + openId);
    }

    public static void onLoginSuccess(String openId) {
        Log.i(TAG, "login " + openId);
    }

    public static void onCreateRole(String serverId, String serverName, String roleId, String roleName) {
        Log.i(TAG, "createRole " + serverId + " " + serverName + " " + roleId + " " + roleName);
    }

    public static void onEnterGame(String serverId, String serverName, String roleId, String roleName) {
        Log.i(TAG, "enterGame " + serverId + " " + serverName + " " + roleId + " " + roleName);
    }

    public static void onPay(String orderId, int money) {
        Log.i(TAG, "pay " + orderId + " " + money);
    }
}
