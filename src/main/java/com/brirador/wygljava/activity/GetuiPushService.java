package com.brirador.wygljava.activity;

import com.igexin.sdk.PushService;

/**
 * 自定义个推服务
 */
public class GetuiPushService extends PushService {
}
