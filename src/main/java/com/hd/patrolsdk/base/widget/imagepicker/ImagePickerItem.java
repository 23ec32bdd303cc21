/*
 * Holds one grid cell: a local file path, and a flag marking the add cell rather than an image.
 */
package com.hd.patrolsdk.base.widget.imagepicker;

public class ImagePickerItem {

    protected boolean mAddToggle;

    /**
     * 本地文件路径
     */
    protected String mPath;



    public ImagePickerItem(String path) {
        mPath = path;
    }

    public ImagePickerItem(String path, boolean addToggle) {
        mPath = path;
        mAddToggle = addToggle;
    }

}
