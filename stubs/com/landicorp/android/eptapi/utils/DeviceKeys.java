// Stand-in for the Landi POS terminal SDK (not served by any registry). Keys a device instance by package and device name.
package com.landicorp.android.eptapi.utils;

public class DeviceKeys {
    private static final String SEPARATOR = "/";

    public static String createKey(String packageName, String deviceName) {
        return packageName + SEPARATOR + deviceName;
    }

    public static boolean matchPackageName(String key, String packageName) {
        return key.startsWith(packageName + SEPARATOR);
    }
}
