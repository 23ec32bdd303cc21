/*
 * Builds the folder path for the app's files under a sub path, creating the folder when it is
 * missing.
 */
package com.hd.patrolsdk.utils.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储路径
 */
public class StorageUtils {

    /**
     * Used only when there is no application context.
     */
    private static final String APP_DIR = "patrolsdk";

    /**
     * The app's own folder on external storage (internal storage when there is none), with the
     * given sub path appended; the folder is created when missing. Ends with a separator.
     */
    public static String getAPPStoragePath(String subPath) {
        File root = null;
        // Utils.getsApplication() may give null; the shared external folder below is used then.
        Context context = Utils.getsApplication();
        if (context != null) {
            // This is null when external storage is unavailable.
            root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        if (root == null) {
            root = new File(Environment.getExternalStorageDirectory(), APP_DIR);
        }
        // A null subPath names the root itself, and "log" names the root's log folder.
        File dir = new File(root, subPath == null ? "" : subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, as in
        // getAPPStoragePath("log") + "a.txt". The mkdirs result above is not checked.
        return dir.getAbsolutePath() + File.separator;
    }
}
