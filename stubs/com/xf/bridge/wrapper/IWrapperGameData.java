// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: what a module
// that hears of the game's events implements.
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperGameData {
    void onRoleCreate(JSONObject jParams);

    void onEnterGame(JSONObject jParams);

    void onLevelUp(JSONObject jParams);

    void onExtra(JSONObject jParams);

    void onLogData(JSONObject jParams);
}
