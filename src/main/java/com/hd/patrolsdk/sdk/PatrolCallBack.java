package com.hd.patrolsdk.sdk;

/**
 * Callbacks are delivered only after PatrolCallBackSender.initSender has stored an implementation;
 * before that, every event is dropped without error.
 */
public interface PatrolCallBack {
    int CALLBACK_TYPE_SHARE = 1;

    /**
     * 实名认证非法，被其他账号登录占用等情况下，会回调此方法
     * @param accountType 账号类型
     * @param account 账号
     * @param password 密码
     */
    void onAccountError(String accountType,String account, String password);

    /**
     * 需要外部处理的回调
     * @param type         1 为分享
     * @param topic        1:audit 审核成功
     *                     2: recommend 推荐相关
     *                     3：unpass  不通过
     * @param data         PostID
     */
    void handleMessageFromSDK(int type,int topic,Object data);
}
