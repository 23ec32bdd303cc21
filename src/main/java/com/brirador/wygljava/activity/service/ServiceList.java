package com.brirador.wygljava.activity.service;

import com.brirador.wygljava.activity.BaseActivity;

/**
 * 服务工单列表
 */
public class ServiceList extends BaseActivity {
    /** 在线时工单与照片取自服务器, 离线时取自本地库 */
    public static boolean isOnLine = true;
}
