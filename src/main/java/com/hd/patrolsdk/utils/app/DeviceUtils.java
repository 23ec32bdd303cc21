/*
 * Builds device identifiers: a repeatable ID derived from telephony values and ANDROID_ID, cached
 * in a static field, and a fresh random ID for each upload event.
 */
package com.hd.patrolsdk.utils.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Holds the last computed ID; getUniqueID returns it unchanged when READ_PHONE_STATE is not
     * granted, so it is null until a call with the permission has run.
     */
    protected static volatile String uniqueId;

    /**
     * 根据 DeviceId、SIM 卡序列号和 ANDROID_ID 生成设备唯一标识，
     * 没有 READ_PHONE_STATE 权限时返回已缓存的值。
     */
    public static String getUniqueID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return uniqueId;
        }
        // Concatenating with "" turns a null result into the string "null", so hashCode never sees
        // null and the same inputs always give the same UUID.
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();

        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        uniqueId = deviceUuid.toString();
        return uniqueId;
    }

    /**
     * 生成去掉 “-” 的 32 位 UUID，作为上传事件 ID
     */
    public static String getUpLoadEventUUID() {
        UUID uuid = UUID.randomUUID();//获取UUID并转化为String对象
        String eventid = uuid.toString().replace("-", "");//因为UUID本身为32位只是生成时多了“-”，所以将它们去点就可
        return eventid;
    }
}
