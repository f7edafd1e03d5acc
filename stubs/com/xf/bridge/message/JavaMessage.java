// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: calls into the
// game's Lua, which are logged.
package com.xf.bridge.message;

import android.util.Log;

public class JavaMessage {
    public static void CallLuaGL(String function) {
        CallLuaGL(function, "");
    }

    public static void CallLuaGL(String function, String argument) {
        Log.i("JavaMessage", "CallLuaGL " + function + " " + argument);
    }
}
