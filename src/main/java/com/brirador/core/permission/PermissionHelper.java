/*
 * Keeps one pending listener in a static field under the fixed REQUEST_CODE, so only the latest
 * unanswered request is remembered; a result answers it once and clears it. The Activity and
 * Fragment forms share missing to filter out held permissions. showTipsDialog shows a notice the
 * user cannot cancel, pointing to settings.
 */
package com.brirador.core.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请: 全部已授予时直接回调 onPermissionGranted, 否则申请缺少的权限,
 * 结果由界面的 onRequestPermissionsResult 转交 {@link #onRequestPermissionsResult}
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x1F00;
    /**
     * Shared by all callers, so a new request before the previous answer replaces the waiting
     * listener.
     */
    private static OnRequestPermissionListener pendingListener;

    public interface OnRequestPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Keeps the input order, and input that is all held gives an empty array.
     */
    private static String[] missing(Context context, String[] permissions) {
        List<String> list = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }

    public static void requestPermission(Activity activity, String[] permissions, OnRequestPermissionListener listener) {
        String[] need = missing(activity, permissions);
        if (need.length == 0) {
            // listener is required here: it is invoked directly, with no null check.
            listener.onPermissionGranted();
            return;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, need, REQUEST_CODE);
    }

    public static void requestPermission(Fragment fragment, String permission, OnRequestPermissionListener listener) {
        String[] need = missing(fragment.getContext(), new String[]{permission});
        if (need.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        pendingListener = listener;
        // Fragment.requestPermissions delivers the answer to the fragment's own
        // onRequestPermissionsResult, which must forward it here.
        fragment.requestPermissions(need, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        OnRequestPermissionListener listener = pendingListener;
        // Cleared before the callback, so a listener that starts a new request can set its own
        // pending listener.
        pendingListener = null;
        // One denied entry is enough to report denial, e.g. results {GRANTED, DENIED} give
        // onPermissionDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        // An empty result array counts as denied.
        if (grantResults.length == 0) {
            listener.onPermissionDenied();
        } else {
            listener.onPermissionGranted();
        }
    }

    public static void showTipsDialog(Context context) {
        showTipsDialog(context, null);
    }

    /** 提示在设置中打开权限; onClick 为空时按钮只关闭提示 */
    public static void showTipsDialog(Context context, DialogInterface.OnClickListener onClick) {
        // setCancelable(false) leaves the button as the only way out, and a null onClick still
        // dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限, 请在\"设置\"-\"应用\"-\"权限\"中打开所需权限。")
                .setCancelable(false)
                .setPositiveButton("确定", onClick)
                .show();
    }
}
