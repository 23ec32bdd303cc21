package com.hd.patrolsdk.base.service;

/**
 * Posted on the default EventBus by WXEntryActivity after a share response.
 */
public class WXShareEvent {
    /*
     * 0:分享成功
     * -2：用户取消
     * -7:发送错误
     * -4:认证错误
     * */
    public int result;
}
