/*
 * Supplies a device identifier, preferring DeviceUtils.getUniqueID and falling back to the
 * system's ANDROID_ID.
 */
package com.hd.patrolsdk.utils.network;

import android.content.Context;
import android.provider.Settings;

import com.hd.patrolsdk.utils.app.DeviceUtils;
import com.hd.patrolsdk.utils.app.Utils;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 设备ID: the unique id of DeviceUtils, or ANDROID_ID while that is not available.
     */
    public static String getDeviceID() {
        Context context = Utils.getsApplication();
        // Without an application context there is no identifier, so this returns null.
        if (context == null) {
            return null;
        }
        String id = DeviceUtils.getUniqueID(context);
        if (id == null) {
            // ANDROID_ID can itself be null, and it is then returned as is.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
