/*
 * Maps each bridge method name to one shared Plugin instance, built once when the singleton is
 * first used. Callers pass the name sent from the page to getPlugin and run the plugin it returns,
 * so every page shares these plugin objects. Plugins that need a view or an Activity in their
 * constructor, such as the navigation bar and loading ones, are not in this map.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins;

import android.text.TextUtils;

import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.AlertPlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.AppInfoPlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.CourtParamPlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.HouseListPlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.NetworkTypePlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.ToastPlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.TokenFailurePlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.WriteLogPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: js plugin provider
 */
public class H5PluginProvider {
    /**
     * Filled only in the constructor and never changed afterward, so every lookup sees the same
     * fixed set of eight entries.
     */
    private Map<String, Plugin> pluginMap = new HashMap<>();

    public static H5PluginProvider getInstance() {
        return Holder.INSTANCE;
    }

    private H5PluginProvider() {
        pluginMap.clear();
        pluginMap.put(H5BridgeMethod.ALERT, new AlertPlugin());
        pluginMap.put(H5BridgeMethod.GET_APP_INFO, new AppInfoPlugin());
        pluginMap.put(H5BridgeMethod.TOKEN_FAILURE, new TokenFailurePlugin());
        pluginMap.put(H5BridgeMethod.GET_COURT_ID, new CourtParamPlugin());
        pluginMap.put(H5BridgeMethod.TOAST, new ToastPlugin());
        pluginMap.put(H5BridgeMethod.WRITE_LOG, new WriteLogPlugin());
        pluginMap.put(H5BridgeMethod.GET_HOUSELIST_APP, new HouseListPlugin());
        pluginMap.put(H5BridgeMethod.GET_NETWORK_TYPE, new NetworkTypePlugin());
    }

    /**
     * Returns null for a null or empty name and for any name that is not registered, e.g.
     * "pushWindow", so callers must check for null.
     */
    public Plugin getPlugin(String methodName) {
        if (!TextUtils.isEmpty(methodName)) {
            return pluginMap.get(methodName);
        }
        return null;
    }

    /**
     * The JVM initializes Holder the first time getInstance uses it, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class Holder {
        private static final H5PluginProvider INSTANCE = new H5PluginProvider();
    }
}
