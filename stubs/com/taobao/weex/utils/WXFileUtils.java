// Stand-in for the Weex SDK's WXFileUtils (not served by Maven Central): reads a page bundle from a file or the assets.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WXFileUtils {
    private static final String ASSET_PREFIX = "file://assets/";

    /** The text of path (a file, or an asset when it has no file or starts with file://assets/), or "" when unreadable. */
    public static String loadFileOrAsset(String path, Context context) {
        if (path == null) {
            return "";
        }
        try {
            File file = new File(path);
            if (!path.startsWith(ASSET_PREFIX) && file.exists()) {
                return read(new FileInputStream(file));
            }
            String asset = path.startsWith(ASSET_PREFIX) ? path.substring(ASSET_PREFIX.length()) : path;
            return read(context.getAssets().open(asset));
        } catch (IOException e) {
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
