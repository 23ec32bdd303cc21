/*
 * The image folder path under external storage is computed once at class load and ends in a
 * separator, ready for file names.
 */
package cn.alrebex.it.hdtoolkits.common;

import android.os.Environment;

import java.io.File;

/**
 * 公共配置: the base folder of the images the app writes.
 */
public class CommonConfig {

    public static final String imgBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "patrol" + File.separator + "img" + File.separator;
}
