// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: what a module
// that hears of payments implements.
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAPData {
    void onPayStart(JSONObject jParams);

    void onPaySuccess(JSONObject jParams);
}
