/*
 * Fixes the camera folder path under external storage once, when the class loads; nothing here
 * creates the folder.
 */
package com.hd.patrolCamera;

import android.os.Environment;

import java.io.File;

/**
 * 相机配置: the folder the camera and the video downloads write to.
 */
public class ConfigCamera {

    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "patrol" + File.separator + "camera";
}
