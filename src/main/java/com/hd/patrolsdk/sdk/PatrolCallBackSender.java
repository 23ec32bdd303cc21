package com.hd.patrolsdk.sdk;

/**
 * Holds one static callback; a later initSender call replaces the earlier one, and passing null
 * turns delivery off.
 */
public class PatrolCallBackSender {
    private static PatrolCallBack sPatrolCallBack;
    public static void initSender(PatrolCallBack callBack) {
        sPatrolCallBack = callBack;
    }

    /**
     * 用于处理 用户被T，或者用户名密码错误，登录失败的情况
     * @param accountType 账号类型
     * @param accountInfo 账号名
     * @param password 密码
     */
    public static void dealAccountError(String accountType,String accountInfo, String password) {
        // With no callback registered the account error is silently dropped, so the host is never
        // told.
        if (sPatrolCallBack != null) {
            sPatrolCallBack.onAccountError(accountType,accountInfo, password);
        }
    }

    /**
     * 用于处理SDK相关的回调
     * @param type         1 为分享
     * @param topic        1:audit 审核成功
     *                     2: recommend 推荐相关
     *                     3：unpass  不通过
     * @param data         PostID
     */
    public static void handleMessageFromSDK(int type,int topic,Object data) {
        // Same null guard as for account errors: SDK messages sent before initSender are lost, not
        // queued.
        if (sPatrolCallBack != null) {
            sPatrolCallBack.handleMessageFromSDK(type,topic,data);
        }
    }
}
