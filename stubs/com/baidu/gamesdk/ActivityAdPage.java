// Stand-in for Baidu's game SDK, which no registry serves: the ad page; it logs the lifecycle calls it gets.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {
    public interface Listener {
        void onClose();
    }

    public ActivityAdPage(Activity activity, Listener listener) {
        Log.i("BDGameSDK", "ad page created");
    }

    public void onResume() {
        Log.i("BDGameSDK", "ad page onResume");
    }

    public void onPause() {
        Log.i("BDGameSDK", "ad page onPause");
    }

    public void onStop() {
        Log.i("BDGameSDK", "ad page onStop");
    }

    public void onDestroy() {
        Log.i("BDGameSDK", "ad page onDestroy");
    }
}
