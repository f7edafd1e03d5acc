// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: a plug-in module,
// created by ModuleManager with its name and arguments.
package com.xf.bridge.module;

import java.util.HashMap;
import java.util.Map;

public abstract class IModule {
    private final String name;
    final Map<String, Object> argumentMap = new HashMap<>();

    public IModule(String name) {
        this.name = name;
    }

    public Map<String, Object> getArgumentMap() {
        return argumentMap;
    }
}
