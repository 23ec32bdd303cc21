/*
 * Gives file locations for sound recordings and cut videos, and writes bitmaps as JPEG files. The
 * cut-video path and savePhoto both create missing folders first, so callers can pass a fresh path
 * straight to a writer.
 */
package com.hd.patrolsdk.utils.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具: where recordings and cut videos go, saving a bitmap.
 */
public class FileUtils {

    /**
     * Resolved once at class load from shared external storage and ends with a separator, so a
     * file name can be appended directly.
     */
    public static final String RECORD_SOUND_DIR_BASE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "patrol" + File.separator + "record" + File.separator;

    public static String getTimeString() {
        // Millisecond precision, 17 digits long; two calls in the same millisecond return the same
        // text.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    /** Path of a new mp4 file for a cut video, named by the given time string. */
    public static String getCutVideoFile(Context context, String timeString) {
        // This is null when external storage is unavailable; the app's internal files folder is
        // used then.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            // The mkdirs result is not checked, so a folder that cannot be made only shows up when
            // the file is written.
            dir.mkdirs();
        }
        return new File(dir, "VID_" + timeString + ".mp4").getAbsolutePath();
    }

    /** Writes the bitmap as jpg to filePath; false when it could not be written. */
    public static boolean savePhoto(String filePath, Bitmap bitmap) {
        if (filePath == null || bitmap == null) return false;
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; compress returns false when encoding fails, and that becomes the
            // result. Try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Covers a path that cannot be opened, since FileNotFoundException is an IOException.
            return false;
        }
    }
}
