/*
 * Shows toasts from any thread by posting to the main looper. It keeps one current toast, so a new
 * message replaces the previous one instead of queueing behind it.
 */
package com.hd.patrolsdk.utils.app;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类: shows a text or a string resource (with format args) on the main thread.
 */
public final class ToastUtils {
    /**
     * Posting here lets background threads show toasts, since a toast must be made on a looper
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside runnables on the main thread, so no locking is needed.
     */
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId, Object... args) {
        // The string is formatted on the caller's thread, with args filling the resource's format
        // specifiers.
        show(Utils.getApp().getString(resId, args), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId, Object... args) {
        show(Utils.getApp().getString(resId, args), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // Null text shows nothing.
        if (text == null) {
            return;
        }
        sHandler.post(() -> {
            if (sToast != null) {
                // Cancels the toast still on screen, so rapid calls show the latest text at once.
                sToast.cancel();
            }
            sToast = Toast.makeText(Utils.getApp(), text, duration);
            sToast.show();
        });
    }
}
