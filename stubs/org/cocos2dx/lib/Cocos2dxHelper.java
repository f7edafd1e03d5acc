// Stand-in for the Cocos2d-x engine, which is not rebuilt here: it logs the end of the game.
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Only logs the call, unlike Cocos2d-x, which kills the app's own process.
 */
public class Cocos2dxHelper {
    public static void terminateProcess() {
        Log.i("Cocos2dxHelper", "terminateProcess");
    }
}
