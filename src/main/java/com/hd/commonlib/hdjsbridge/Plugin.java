/*
 * Base for a bridge plugin: the method name it is registered under, and the action run with the
 * page's data and a reply callback.
 */
package com.hd.commonlib.hdjsbridge;

public abstract class Plugin {
    protected String TAG = Plugin.class.getSimpleName();
    private boolean uiPlugin = true;

    public abstract String getMethodName();

    public boolean isUiPlugin() {
        return uiPlugin;
    }

    public abstract void doMethod(String data, CallBackFunction function);
}
