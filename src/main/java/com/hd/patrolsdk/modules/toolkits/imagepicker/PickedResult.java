/*
 * Carries one pick result: a local file path, a media type string and a Base64 thumbnail, all
 * settable after construction. The constructor sets only the path and leaves the other two null.
 * The only media type constant defined is the one for video.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

/**
 * 图片选择器的数据返回结果类型
 */

public class PickedResult {

    public static final String MEDIA_TYPE_VIDEO = "video";

    /**
     * 图片或者视频本地路径
     */
    protected String localPath;
    /**
     * 多媒体类型，图片还是视频
     */
    protected String mediaType;
    /**
     * 多媒体缩略图
     */
    protected String thumbNailBase64;

    public PickedResult(String path) {
        this.localPath = path;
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

    public String getMediaType() {
        return mediaType;
    }

    public String getThumbNailBase64() {
        return thumbNailBase64;
    }
}
