package com.hd.patrolsdk.modules.chat.view.listener;

/**
 * Callbacks from the media picker: a chosen image, a recorded short video, copied text and a send
 * action.
 */
public interface OnMultimediaSelectedListener {
    /**
     * 通知选中图片
     * @param path path
     */
    void onImageSelected(String path);

    /**
     * 获取录制的短视频的信息
     * @param filePath 视频文件路径
     * @param coverPath 视频封面路径
     * @param duration 视频时长
     */
    void onVideoRecorded(String filePath, String coverPath, int duration);

    void onCopySuccessed(String test);

    void sendValueAction();
}
