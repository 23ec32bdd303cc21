/*
 * Reports whether the device has a connected active network; isNetworkAvailable gives the same
 * answer as isNetworkConnected.
 */
package com.hd.patrolsdk.utils.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    /** 是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** 网络是否已连接 */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The system service is looked up on the application context rather than on the context
        // passed in.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
