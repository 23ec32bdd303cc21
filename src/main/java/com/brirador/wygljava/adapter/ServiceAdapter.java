/*
 * Passes every argument straight to ServiceYGCAdapter and adds nothing, so the rows and actions
 * are entirely those of the parent class.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;

import com.brirador.wygljava.agent.data.entity.service.ServiceE;

import java.util.List;

/**
 * 工单列表适配器(非阳光城配置): 与 ServiceYGCAdapter 相同的列表项与操作(接单、下载到离线库、进入详情)
 */
public class ServiceAdapter extends ServiceYGCAdapter {

    public ServiceAdapter(Activity context, List<ServiceE> lst, boolean isDisplayStateName, boolean isMyServies) {
        super(context, lst, isDisplayStateName, isMyServies);
    }
}
