// Stand-in for YayaRTV voice chat (a device and a server), which no registry serves and which is not rebuilt here:
// it logs each call; init reports initComplete and a login is answered with code 0.
package com.prinodor.sdk;

import android.app.Activity;
import android.util.Log;

public class YayaRTV {
    private static final String TAG = "YayaRTV";
    private static final YayaRTV instance = new YayaRTV();
    private VideoTroopsRespondListener listener;

    public static YayaRTV getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, VideoTroopsRespondListener respondListener, RTV.Env env, RTV.Mode mode) {
        Log.i(TAG, "init " + appId + " " + env + " " + mode);
        listener = respondListener;
        listener.initComplete();
    }

    public void loginBinding(String binding, String seq) {
        Log.i(TAG, "loginBinding " + binding + " " + seq);
        listener.onLoginResp(0, "login ok", 0, (byte) 0, false, 0);
    }

    public void resumePlay() {
        Log.i(TAG, "resumePlay");
    }

    public void pausePlay() {
        Log.i(TAG, "pausePlay");
    }

    public void micUp() {
        Log.i(TAG, "micUp");
    }

    public void micDown() {
        Log.i(TAG, "micDown");
    }

    public void logout() {
        Log.i(TAG, "logout");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
