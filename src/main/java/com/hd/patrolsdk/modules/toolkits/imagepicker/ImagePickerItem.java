/*
 * One grid cell: a picked file path, or the add button when the add flag is set.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

/**
 * 图片选择器的model item
 */

public class ImagePickerItem {

    protected String mPath;
    protected boolean mAddToggle;

    public ImagePickerItem(String path) {
        this.mPath = path;
    }

    public ImagePickerItem(String path, boolean addToggle) {
        this.mPath = path;
        this.mAddToggle = addToggle;
    }

}
