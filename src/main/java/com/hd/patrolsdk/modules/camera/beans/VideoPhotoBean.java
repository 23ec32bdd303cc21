/*
 * A serializable entry for one photo or video in the media picker. It holds an id, path, added
 * time and duration, plus flags for video and for the camera placeholder cell.
 */
package com.hd.patrolsdk.modules.camera.beans;

import java.io.Serializable;

/**
 * 图片/视频: one media file of the picker; the camera cell of the grid is a bean with isCamera set.
 */
public class VideoPhotoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps already-serialized instances readable across builds of this
     * class, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, because the only constructor does not set it.
     */
    private int id;
    private String path;
    /** 添加时间 (ms), the picker sorts by it */
    private long addData;
    /** 视频时长, shown on video cells */
    private String duration;
    /**
     * Both flags are primitive booleans. The constructor sets isVedio from its argument, and
     * isCamera stays false until setIsCamera is called.
     */
    private boolean isVedio;
    private boolean isCamera;

    /**
     * Sets only the path and the video flag. id and addData stay 0, duration stays null, and
     * isCamera stays false.
     */
    public VideoPhotoBean(String path, boolean isVedio) {
        this.path = path;
        this.isVedio = isVedio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAddData() {
        return addData;
    }

    public void setAddData(long addData) {
        this.addData = addData;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isVedio() {
        return isVedio;
    }

    /**
     * The setters keep the Is prefix (setIsVedio, setIsCamera) while the getters drop it.
     */
    public void setIsVedio(boolean isVedio) {
        this.isVedio = isVedio;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setIsCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }
}
