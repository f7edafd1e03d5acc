// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: the common data
// that the game hands the bridge.
package com.xf.bridge.tool;

import java.util.HashMap;
import java.util.Map;

public class PlatformTool {
    private static final Map<String, String> commonData = new HashMap<>();

    public static void SetCommonDataByKey(String key, String value) {
        commonData.put(key, value);
    }

    public static String GetCommonDataByKey(String key) {
        return commonData.get(key);
    }
}
