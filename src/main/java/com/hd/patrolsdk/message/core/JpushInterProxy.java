package com.hd.patrolsdk.message.core;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * <p>JPush工具类</p><br>
 * 此类间接调用<br>
 * {@code cn.jpush.android.api.JPushInterface#setDebugMode(boolean)}<br>
 * {@code cn.jpush.android.api.JPushInterface#init(Context)}<br>
 */
public class JpushInterProxy {

    /**
     * JPush初始化
     *
     * @param app 应用
     * @param debug {@code true}代表开启调试日志
     */
    public static void init(Application app, boolean debug) {
        // Debug mode is set before init so that logging applies from the start of initialisation.
        JPushInterface.setDebugMode(debug); // 设置开启日志
        // Pass the Application, not a short-lived Context, since JPush keeps it.
        JPushInterface.init(app);
    }
}
