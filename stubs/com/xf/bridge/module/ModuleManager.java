// Stand-in for the game host's Java bridge (a Cocos2d-x game), which is not rebuilt here: it loads the
// modules of package plugin and hands each call of the game to every module that has that method.
package com.xf.bridge.module;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    private final List<IModule> modules = new ArrayList<>();

    public static ModuleManager getInstance() {
        return instance;
    }

    /** Creates plugin.NAME for each name, with its arguments, in place of the modules loaded before. */
    public void loadModules(Map<String, Map<String, Object>> modulesWithArguments) throws ReflectiveOperationException {
        modules.clear();
        for (Map.Entry<String, Map<String, Object>> entry : modulesWithArguments.entrySet()) {
            String name = entry.getKey();
            IModule module = (IModule) Class.forName("plugin." + name).getConstructor(String.class).newInstance(name);
            module.argumentMap.putAll(entry.getValue());
            modules.add(module);
            Log.i("ModuleManager", "loaded " + name + " " + entry.getValue());
        }
    }

    public void invokeMethodInModulesByName(String methodName, Object... args) {
        for (IModule module : modules) {
            Method method = findMethod(module, methodName, args);
            if (method == null) {
                continue;
            }
            try {
                method.invoke(module, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Method findMethod(IModule module, String methodName, Object[] args) {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                return method;
            }
        }
        return null;
    }
}
