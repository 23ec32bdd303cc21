/*
 * Static helpers used across screens: a connectivity check, showing and hiding the soft keyboard,
 * integer parsing with a fallback, status bar styling gated by API level, a fingerprint check that
 * can switch the stored fingerprint login off, and recursive file deletion. None of them keep
 * state; the fingerprint setting is written through LocalStoreSingleton.
 */
package com.brirador.wygljava.agent.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.File;

/**
 * 公共函数: 网络状态、软键盘、状态栏、指纹
 */
public class PublicFunction {

    public static boolean IsNetworkEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only an active network that reports itself connected counts; with no active network the
        // result is false.
        return info != null && info.isConnected();
    }

    public static void closeKeyBoard(Activity activity) {
        // Hides the keyboard using the focused view's window token; with nothing focused the call
        // is skipped.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(Context context, EditText editText) {
        // Requests focus first, because the input method shows only for the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 字符串转整数, 不能转换时取默认值 */
    public static int stringToInt(String value, int defaultValue) {
        try {
            // Any failure gives defaultValue, including a null value (trim throws) or "12a"; " 42
            // " parses to 42.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** 状态栏透明 */
    public static void setScreenTransparent(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 状态栏文字深色(dark=true)或浅色 */
    public static void setStatusBarTextColor(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = window.getDecorView().getSystemUiVisibility();
            // Changes only the light-status-bar bit and keeps every other system UI flag.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /** 手机未录入指纹时关闭指纹登录 */
    public static void sethasEnrolledFingerprints(Context context) {
        FingerprintManagerCompat fm = FingerprintManagerCompat.from(context);
        // Can only switch the setting off; it never switches it back on when fingerprints exist.
        if (!fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
            LocalStoreSingleton.getInstance().storefigner(false);
        }
    }

    /** 删除目录下的文件, deleteThisPath 为 true 时连目录一起删除 */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Recurses with true, so subfolders are removed along with their contents.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // Keeps the top folder when deleteThisPath is false; a plain file is deleted either way.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
