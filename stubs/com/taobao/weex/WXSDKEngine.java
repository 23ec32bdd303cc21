// Stand-in for the Weex SDK's WXSDKEngine (not served by Maven Central; Weex runs its pages on a native JS engine that is
// not on this machine): keeps the registered modules and components by name.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> MODULES = new HashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new HashMap<>();
    private static final Map<String, Class<?>> DOM_OBJECTS = new HashMap<>();
    private static InitConfig config;

    /**
     * Only stores the config here, while the Weex SDK's initialize also starts its JS framework.
     */
    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    public static boolean registerModule(String name, Class<?> moduleClass) throws WXException {
        return register(MODULES, name, moduleClass);
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        return register(COMPONENTS, type, componentClass);
    }

    public static boolean registerDomObject(String type, Class<?> domObjectClass) throws WXException {
        return register(DOM_OBJECTS, type, domObjectClass);
    }

    private static boolean register(Map<String, Class<?>> map, String name, Class<?> type) throws WXException {
        if (name == null || type == null) {
            throw new WXException("cannot register " + name + " as " + type);
        }
        map.put(name, type);
        return true;
    }
}
