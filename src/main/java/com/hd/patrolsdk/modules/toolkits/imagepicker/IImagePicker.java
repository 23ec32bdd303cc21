package com.hd.patrolsdk.modules.toolkits.imagepicker;

import android.content.Intent;

import java.util.List;

/**
 * Request codes must stay distinct so permission and activity results can be routed back in
 * onRequestPermissionsResult and onChooseResult. Size limits are in bytes: the thumbnail is 10240
 * and pictures and videos are 10485760. MAX_VIDEO_TIME is in milliseconds.
 */
public interface IImagePicker {

    /**
     * 启动摄像头权限请求
     */
    int REQ_PERMISSION_CAMERA = 123;

    /**
     * 打开系统相册
     */
    int GET_PHONE = 2001;

    /**
     * 打开系统相机拍摄
     */
    int GET_CAPTURE = 2002;

    /**
     * 编辑图片
     */
    int REQ_IMAGE_EDIT = 2003;

    /**
     * 选择模式：混合
     */
    int MODE_MIX = 12;

    /**
     * 选择模式：图片
     */
    int MODE_PICTURE = 10;

    /**
     * 选择模式:视频
     */
    int MODE_VIDEO = 11;

    /**
     * 最大限制图： 10Kb 换算成字节 （Byte）
     */
    int MAX_THUMBNAIL_SIZE = 1024 * 10;

    /**
     * 最大限制图： 10Mb 换算成字节 （Byte）
     */
    int MAX_PIC_SIZE = 1024 * 1024 * 10;

    /**
     * 最大限制视频： 10Mb 换算成字节 （Byte）
     */
    int MAX_VEDIO_SIZE = 1024 * 1024 * 10;

    /**
     * 最大限制录制时长：10s
     */
    int MAX_VIDEO_TIME = 10000;

    /**
     * 设置选择模式开关
     *
     * @param mode {@link #MODE_MIX,#MODE_PICTURE,#MODE_VIDEO}
     */
    void setMode(int mode);

    /**
     * 设置默认路径数据
     *
     * @param defaultData 默认数据
     */
    void setDefaultData(List<String> defaultData);

    /**
     * 设置最大选择量
     *
     * @param maxCount 最大选择数量
     */
    void setMaxCount(int maxCount);

    /**
     * 摄像头权限申请
     */
    void requestCameraPermission();

    /**
     * 打开媒体选择器
     */
    void startChoose();

    /**
     * 使用摄像头
     */
    void chooseByCamera();

    /**
     * 从图库中获取
     */
    void chooseFromGallery();

    /**
     * 对选择结果作出处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onChooseResult(int requestCode, int resultCode, Intent data);

    /**
     * @return 返回选择结果
     */
    List<String> producePaths();

    /**
     * 结束时候，uri 泄露
     */
    void onDestroy();

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 当创建uri返回null,检查错误抛出异常
     *
     * @param requestCode
     * @return
     */
    boolean checkChooseResult(int requestCode);
}
