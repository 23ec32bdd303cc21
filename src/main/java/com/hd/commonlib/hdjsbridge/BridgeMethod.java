/*
 * Holds the operation names used on the bridge as string constants. Interface fields are
 * implicitly public, static and final, so every class compares against one shared spelling.
 */
package com.hd.commonlib.hdjsbridge;

public interface BridgeMethod {

    //获取App信息
    String GET_APP_INFO = "getAppInfo";

    //页面跳转PUSH
    String PUSH_WINDOW = "pushWindow";

    //页面跳转POP
    String POP_WINDOW = "popWindow";

    //权限Token
    String TOKEN_FAILURE = "tokenFailure";

    //弹出显示层
    String SHOW_LOADING = "showLoading";

    //隐藏显示层
    String HIDE_LOADING = "hideLoading";


    String SET_NAVIGATION_BAR_RIGHT = "setNavigationBarRight";

    //写日志
    String WRITE_LOG = "writeLog";

    //弹出提示框
    String TOAST = "toast";

    //弹出警告框
    String ALERT = "alert";

    //监听事件
    String DISPATCHEVENT = "dispatchEvent";

    String TOGGLE_HEAD_AND_FOOT = "toggleHeadAndFoot";

    /**
     * The value is setStatusBar, not setStatusBarColor, and any comparison sees only this string.
     */
    String SET_STATUS_BAR_COLOR = "setStatusBar";

    String CHOOSE_IMAGE = "chooseImage";

    String TOGGLE_NAV = "toggleNav";

    String SET_NAVIGATION_BAR_TITLE = "setNavigationBarTitle";

    String SET_NAVIGATION_BAR_LEFT = "setNavigationBarLeft";

    String GO_DEVICE_DETAIL = "goDeviceDetail";

    String CONTROL = "control";

    /**
     * Shot starts with a capital S, and string matching is case-sensitive.
     */
    String GET_SNAP_SHOT = "getSnapShot";

}
