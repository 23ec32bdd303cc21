/*
 * Holds the outcome of one media selection: a status code compared against the RESULT_ constants,
 * the chosen local file paths, and optional image data and thumbnail lists filled in by setters.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

import java.util.List;

public class ChooseMediaResult {

    /**
     * 选择过程开始
     */
    public static int RESULT_START = 1;

    /**
     * 选择过程结束，必然回调
     */
    public static int RESULT_CALLBACK = 2;

    /**
     * 选择过程完全结束
     */
    public static int RESULT_COMPLETE = 0;

    /**
     * 选择结果状态
     */
    int code;

    /**
     * 媒体文件路径list
     */
    List<String> localIds;

    public void setImgData(List<String> imgData) {
        this.imgData = imgData;
    }

    List<String> imgData;

    /**
     * imgData and thumbNail stay null until their setters run.
     */
    public ChooseMediaResult(int code, List<String> localIds) {
        this.code = code;
        this.localIds = localIds;
    }

    List<String> thumbNail;

    public void setThumbNail(List<String> thumbNail) {
        this.thumbNail = thumbNail;
    }
}
