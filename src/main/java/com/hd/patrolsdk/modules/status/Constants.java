/*
 * Shared string and int constants for the status module: two duty status values, a notification
 * name and a key for duty status, share result codes and a phone key.
 */
package com.hd.patrolsdk.modules.status;

public class Constants {

    // 执勤状态
    public static final String ONBUSY  = "ONBUSY";
    public static final String ONDUTY  = "ONDUTY";

    public static final String DUTY_STATUS_NOTIFICATION = "duty_status_notification";

    public static final String DUTY_STATUS_KEY = "duty_status";

    public static final int SHARE_ERR_OK = 0;//  成功
    public static final int SHARE_ERR_USER_CANCEL = -2;//  取消
    public static final int SHARE_ERR_AUTH_DENIED = -4;//  认证失败
    public static final int SHARE_ERR_SEND = -7;//  发送失败
    public static final String PHONE_KEY = "user_phone";
}
