// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: the game's activity.
package com.xf.bridge.tool;

import android.app.Activity;
import android.content.Context;

public class ActivityTool {
    private static Activity activity;

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static Context getContext() {
        return activity;
    }

    public static Activity getCocos2dxActivity() {
        return activity;
    }
}
