/*
 * Names the handlers that page JavaScript can call over the bridge. Each plugin returns one of
 * these from getMethodName, and H5PluginProvider uses them as lookup keys. Matching is exact
 * string equality, so if a value changes here, the page must send the new string.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins;

/**
 * Description: 定义Js与java交互的方法名
 */
public interface H5BridgeMethod {
    String GET_APP_INFO = "getAppInfo"; //获取用户登录信息
    String CHOOSE_IMAGE = "chooseImage"; //调用相机拍照
    String SHOW_LOADING = "showLoading";//显示添加进度条效果
    String HIDE_LOADING = "hideLoading";//消除进度条效果
    String GET_NETWORK_TYPE = "getNetworkType"; //获取用户网络状态
    String WRITE_LOG = "writeLog";//js调用java的代码日志写入
    String ALERT = "alert";//弹窗功能
    String TOKEN_FAILURE = "tokenFailure";//全局遇到token失效配置方法
    String SHARE_HTML5_IMG = "shareHtml5Img";//图片分享功能
    String PUSH_WINDOW = "pushWindow";//跳页动作
    String POP_CONTACT_WINDOW = "popContactWindow";//跳转下一页并关闭之前所有页
    String POP_WINDOW = "popWindow";//返回页面动作
    String PUSH_NATIVE_WINDOW = "pushNativeWindow"; //跳转新原生页面
    String TOAST = "toast";       //toast提示
    String CONTENT_SHARE = "contentShare";       //内容分享
    String CHOOSE_HOUSE_NUM = "chooseHouseNum";       //房源列表
    String GET_COURT_ID = "getCourtID";       //获取小区参数
    String GET_HOUSELIST_APP = "getHouseListApp";       //获取当前列表数据
    /**
     * EDIT_RENT_HOUSE and RENT_HOUSE_EDIT carry the same string, so either constant resolves to
     * the same handler key.
     */
    String EDIT_RENT_HOUSE = "editHouseInfo";//租房编辑页面
    String RENT_HOUSE_EDIT = "editHouseInfo";//租房编辑页面
    String RENT_HOUSE_VISIT = "checkHouseRecord";//租房查看带看记录
    String CHOOSE_MULTI_MEDIA = "chooseMultimedia";//上传多媒体文件
    String GET_ALBUM_CAMERA_STATE = "getAlbumCameraState";//获取相册、相机权限
    String SET_NAVIGATION_BAR_LEFT = "setNavigationBarLeft";//设置原生导航栏leftBottun
    String SET_NAVIGATION_BAR_RIGHT = "setNavigationBarRight";//设置原生导航栏设置右按钮
    String SET_NAVIGATION_BAR_TITLE = "setNavigationBarTitle";//设置原生导航栏设置标题
    String SHOW_NAVIGATION_BAR = "setNavigationBarShow";//控制标题显示和隐藏
}
