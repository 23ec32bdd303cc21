/*
 * Turns a file into a Uri that another app can open. On API 24 and up this is a content Uri
 * through the support FileProvider; below that it is a file Uri. setIntentDataAndType puts that
 * Uri on an intent, together with its MIME type and read or write grants.
 */
package com.brirador.delegate.globle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Android 7 起须经 FileProvider 把文件交给别的应用
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a provider declared in the manifest, and the file must lie
            // under its configured paths; otherwise FileProvider throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, "com.hd.patrolsdk.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
