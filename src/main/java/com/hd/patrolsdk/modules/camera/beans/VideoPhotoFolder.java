/*
 * A named group of picker media entries, with its directory path and a selected flag.
 */
package com.hd.patrolsdk.modules.camera.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件夹: a named group of media files of the picker.
 */
public class VideoPhotoFolder {

    private String name;
    private String dirPath;
    /**
     * Starts as an empty list, so a folder that was never filled gives an empty list rather than
     * null.
     */
    private List<VideoPhotoBean> photoList = new ArrayList<>();
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * Returns the held list itself, so adding to it changes the folder's contents directly.
     */
    public List<VideoPhotoBean> getPhotoList() {
        return photoList;
    }

    /**
     * Replaces the list wholesale and accepts null, after which getPhotoList returns null.
     */
    public void setPhotoList(List<VideoPhotoBean> photoList) {
        this.photoList = photoList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
