// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: what a module
// that signs players in implements.
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccount {
    void login(JSONObject jParams);

    void logout(JSONObject jParams);
}
