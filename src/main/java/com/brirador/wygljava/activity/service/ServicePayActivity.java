/*
 * Lists the charge items of one service order, one "name  amount" row per record, by asking the
 * shared list screen to load the charge list for the ServicesID extra.
 */
package com.brirador.wygljava.activity.service;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.service.B_Service;

/**
 * 有偿服务收费: 列出本工单的收费项目与金额
 */
public class ServicePayActivity extends ServiceListChooser {

    @Override
    protected String getTitleText() {
        return "收费";
    }

    @Override
    protected void initChooser() {
        B_Service service = new B_Service();
        // When the ServicesID extra is missing, 0 is sent as the order id.
        request(service.getChargeList(getIntent().getLongExtra("ServicesID", 0)), service);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("ChargeItemName") + "  " + record.getString("Amount");
    }
}
