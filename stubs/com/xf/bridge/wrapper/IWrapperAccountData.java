// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: what a module
// that hears of sign-ins implements.
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccountData {
    void onLogin(JSONObject jParams);

    void onRegister(JSONObject jParams);
}
