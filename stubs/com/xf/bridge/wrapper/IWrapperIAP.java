// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: what a module
// that takes payments implements.
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAP {
    void pay(JSONObject jParams);
}
