/*
 * Holds one picked media result: the local path given at construction, plus an optional media type
 * and a Base64 thumbnail string, each stored through its own setter.
 */
package com.hd.patrolsdk.base.widget.imagepicker;

/**
 * 拍照或相册选择后的结果
 */
public class PickedResult {
    protected String localPath;
    protected String mediaType;
    protected String thumbNailBase64;

    public PickedResult(String path){
        this.localPath=path;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setThumbNailBase64(String thumbNailBase64) {
        this.thumbNailBase64 = thumbNailBase64;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String  setMediaType() {
        return mediaType;
    }

    public String getThumbNailBase64() {
        return thumbNailBase64;
    }


}
