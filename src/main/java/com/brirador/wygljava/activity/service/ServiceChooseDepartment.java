/*
 * Lists departments from one request and, on a tap, returns the chosen department's ParamUserID
 * and PaymentType as string extras with RESULT_OK, then closes the chooser.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.service.B_Service;

/**
 * 选择部门: 选中部门后返回其处理人 ParamUserID 与付款方式 PaymentType
 */
public class ServiceChooseDepartment extends ServiceListChooser {

    @Override
    protected String getTitleText() {
        return "选择部门";
    }

    @Override
    protected void initChooser() {
        B_Service service = new B_Service();
        request(service.getDepartmentInfo(), service);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("DepartmentName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        // Both values are read as strings, so a missing field travels as a null extra.
        Intent data = new Intent();
        data.putExtra("ParamUserID", record.getString("ParamUserID"));
        data.putExtra("PaymentType", record.getString("PaymentType"));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
