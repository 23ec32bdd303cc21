/*
 * Gives the app's display label from the package manager, falling back to the package name when
 * the label is null.
 */
package com.brirador.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtil {

    /**
     * 应用名称, the label of the application
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label != null ? label.toString() : context.getPackageName();
    }
}
