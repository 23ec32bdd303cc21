package com.hd.patrolsdk.base.constant;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.utils.app.AssetsUtils;

import java.io.IOException;

public class EnvironmentUtils {

    /**
     * Only names containing "url_" are read from assets; any other name, or a read failure,
     * returns null.
     */
    public static String getEnvironmentConfig(String fileName) {
        if (fileName.contains("url_")) {
            try {
                return AssetsUtils.readFileFromAssets(ApplicationProxy.getInstance(), fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static EnvironmentConfig initEnvironmentConfig(String fileName) {
        // A missing config is parsed as an empty text, which fails inside the constructor's try block
        // and is only printed, so an object with every field null comes back instead of an error.
        String config = getEnvironmentConfig(fileName);
        return new EnvironmentConfig(config == null ? "" : config);
    }

}
