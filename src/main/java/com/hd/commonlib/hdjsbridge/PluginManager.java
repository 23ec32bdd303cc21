/*
 * Keeps one process-wide set of plugins keyed by method name and registers each on a BridgeWebView
 * as a handler that logs the call and forwards the data and callback to the plugin. Plugins are
 * added with injectionPlugins, then start binds a view and registers all of them; plugins added
 * after start stay unregistered until start runs again. stop unregisters every handler on the
 * bound view and forgets both the view and all plugins, so plugins must be injected again before
 * the next start. The static register binds a single plugin to a given view without touching the
 * stored set.
 */
package com.hd.commonlib.hdjsbridge;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private static PluginManager instance;
    private HashMap<String, Plugin> pluginMap = new HashMap<>();
    private BridgeWebView mWebView;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }

        return instance;
    }

    public void start(BridgeWebView webView) {
        this.mWebView = webView;
        Iterator<Map.Entry<String, Plugin>> iterator = this.pluginMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Plugin> entry = iterator.next();
            this.register(entry.getKey(), entry.getValue());
        }

    }

    public void stop() {
        // Does nothing if start was never called or stop already ran; in that case the stored
        // plugins are kept.
        if (this.mWebView != null) {
            this.mWebView.unregisterHandlerAll();
            this.mWebView = null;
            this.pluginMap.clear();
        }

    }

    private void injectionBasePlugin(Plugin plugin) {
        // A null plugin or a name already present is ignored, so each name keeps the first plugin
        // given for it.
        if (plugin != null && !this.pluginMap.containsKey(plugin.getMethodName())) {
            this.pluginMap.put(plugin.getMethodName(), plugin);
        }

    }

    public void injectionPlugins(List<Plugin> plugins) {
        if (plugins != null) {
            Iterator<Plugin> iterator = plugins.iterator();

            while (iterator.hasNext()) {
                Plugin plugin = iterator.next();
                this.injectionBasePlugin(plugin);
            }
        }

    }

    private void register(final String methodName, final Plugin plugin) {
        // With no bound view, the plugin is not registered anywhere.
        if (this.mWebView != null) {
            this.mWebView.registerHandler(methodName, new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    Log.i("PluginManager", "functionName = " + plugin.getMethodName() + ", data from h5 = " + data);
                    plugin.doMethod(data, function);
                }
            });
        }

    }

    public static void register(final String functionName, final Plugin plugin, BridgeWebView webView) {
        if (webView != null) {
            webView.registerHandler(functionName, new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    Log.i("PluginManager", "functionName = " + plugin.getMethodName() + ", data from h5 = " + data);
                    plugin.doMethod(data, function);
                }
            });
        }

    }
}
