package com.hd.patrolsdk.message.core;

import com.igexin.sdk.PushService;

/**
 * 个推后台服务
 */
public class SDKPushService extends PushService {
}
