// Stand-in for the Hyphenate chat SDK's PathUtil (not served by Maven Central): the chat's local file folders.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private File voicePath;
    private File imagePath;
    private File videoPath;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void initDirs(String appKey, String user, Context context) {
        File base = new File(context.getFilesDir(), appKey + "/" + user);
        voicePath = new File(base, "voice");
        imagePath = new File(base, "image");
        videoPath = new File(base, "video");
        voicePath.mkdirs();
        imagePath.mkdirs();
        videoPath.mkdirs();
    }

    public File getVoicePath() {
        return voicePath;
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVideoPath() {
        return videoPath;
    }
}
