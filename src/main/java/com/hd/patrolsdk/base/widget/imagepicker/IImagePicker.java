/*
 * Image picker contract, set up with a mode, maximum count and default paths, then started by
 * startChoose, which branches to gallery or camera. Activity and permission results return through
 * onChooseResult and onRequestPermissionsResult, keyed by the request codes below. producePaths
 * exports the chosen paths and onDestroy is the cleanup hook.
 */
package com.hd.patrolsdk.base.widget.imagepicker;

import android.content.Intent;

import java.util.List;

/**
 * 功能说明 : 图片获取接口
 * 适用场景 : 页面内有多个图片选择时
 * 完整的事件集、数据存储、影像逻辑、下一步行动 均在此接口下实现
 */
public interface IImagePicker {

    /**
     * As computed here, 10 * 1024 * 1024 gives 10485760, 10 * 1024 gives 10240 and 10 * 1000 gives
     * 10000.
     */
    int MAX_PIC_SIZE = 10 * 1024 * 1024;
    int MAX_THUMBNAIL_SIZE = 10 * 1024;
    int MAX_VEDIO_SIZE = 10 * 1024 * 1024;
    int MAX_VIDEO_TIME = 10 * 1000;

    /**
     * Values meant for setMode.
     */
    int MODE_PICTURE = 10;
    int MODE_VIDEO = 11;
    int MODE_MIX = 12;

    /**
     * Request codes compared against requestCode in the result callbacks; all four values differ,
     * so each result can be told apart.
     */
    int GET_PHONE = 2001;
    int GET_CAPTURE = 2002;
    int REQ_IMAGE_EDIT = 2003;
    int REQ_PERMISSION_CAMERA = 123;

    /*---------- 1. 初始化 ----------*/


    void setMode(int mode);
    void setMaxCount(int max);
    /**
     * 设置默认数据
     */
    void setDefaultData(List<String> paths);


    /*---------- 2. 触发 ----------*/

    /**
     * 触发选择行为
     */
    void startChoose();

    /*---------- 3. 生命周期 ----------*/
    /**
     * 清除垃圾文件
     */
    void onDestroy();


    /*----------------------------- CHOOSE START -----------------------------*/


    /*---------- Start . 选择分支 ----------*/


    /**
     * 开始选择
     */
    void chooseFromGallery();

    /**
     * 开始选择
     */
    void chooseByCamera();


    /**
     * 选择结果
     */
    void onChooseResult(int requestCode, int resultCode, Intent data);

    /**
     * 判断选择结果
     */
    boolean checkChooseResult(int requestCode);

    /*---------- End . 结果 ----------*/

    /*----------------------------- CHOOSE END -----------------------------*/


    /**
     * 导出路径结果
     */
    List<String> producePaths();

    /*----------------------------- PERMISSION -----------------------------*/

    void requestCameraPermission();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
