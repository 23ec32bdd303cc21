/*
 * Gives the absolute path of the device's primary shared external storage directory, as
 * Environment reports it.
 */
package com.brirador.core.utils;

import android.os.Environment;

/**
 * Storage paths.
 */
public class PathUtil {

    /**
     * Root of the shared external storage, without a trailing separator.
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
