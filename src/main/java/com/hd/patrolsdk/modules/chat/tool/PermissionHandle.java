/*
 * Checks and requests runtime permissions. The activity overload of hasPermission requests only
 * the missing permissions and returns at once, so the outcome arrives later through the activity's
 * permission callback. There, onRequestPermissionsResult reads the grant state again and reports
 * either denial or success to the listener.
 */
package com.hd.patrolsdk.modules.chat.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.hd.patrolsdk.modules.chat.view.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHandle {
    /**
     * 判断是否拥有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return permissionGranted(ContextCompat.checkSelfPermission(context, permission));
    }

    /**
     * 判断是否有权限，如果没有则申请
     */
    public static boolean hasPermission(Activity activity, int code, String... permissions) {
        List<String> list = new ArrayList<>();
        boolean hasAll = true;
        for (String permission : permissions) {
            // An empty permission list leaves hasAll true and sends no request.
            if (!hasPermission(activity, permission)) {
                hasAll = false;
                list.add(permission);
            }
        }
        if (list.size() > 0) {
            String[] temps = new String[list.size()];
            list.toArray(temps);
            requestPermissions(activity, code, temps);
        }
        // False means a request was sent and is still pending, not that the permission was
        // refused.
        return hasAll;
    }


    /**
     * 申请权限
     */
    public static void requestPermissions(Activity activity, int code, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    /**
     * 申请权限返回结果
     */
    public static void onRequestPermissionsResult(Activity activity, int code, String[] permissions, PermissionListener listener) {
        if (listener == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            // The grant state is read again rather than taken from result arrays, so only the
            // permissions that are still missing count as denied.
            if (!hasPermission(activity, permission)) {
                list.add(permission);
            }
        }
        if (list.size() > 0) {
            String[] temps = new String[list.size()];
            list.toArray(temps);
            listener.onPermissionDenied(code, temps);
        } else {
            // This branch is also reached when permissions is empty.
            listener.onPermissionGranted(code);
        }
    }

    /**
     * 权限是否已授予
     */
    public static boolean permissionGranted(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
