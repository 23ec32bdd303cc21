/*
 * Small helpers: trimming task names, converting dp to pixels, reading screen size, checking
 * external storage, formatting string resources and naming a new photo file.
 */
package com.hd.patrolsdk.utils.app;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 杂项工具: task names, sizes, external storage.
 */
public class OtherUtils {

    /** The task name without surrounding blanks; "" for none. */
    public static String trimTaskName(String taskName) {
        return taskName == null ? "" : taskName.trim();
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 7dp at density 1.5 is 10.5, plus
        // 0.5 gives 11.
        return (int) (dipValue * scale + 0.5f);
    }

    public static boolean isExternalStorageAvailable() {
        // True only when storage is mounted read-write; read-only mounting reports a different
        // state.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String formatResourceString(Context context, int resId, Object... args) {
        // Formats with the default locale, so number formatting follows the device language.
        return String.format(context.getString(resId), args);
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightInPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** A new, not yet written jpg file for a camera shot, in the pictures folder. */
    public static File createFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // Falls back to internal storage when external storage is unavailable.
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is precise to the second, so two calls within the same second return the same
        // file. The file itself is not created here.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        return new File(dir, name);
    }
}
