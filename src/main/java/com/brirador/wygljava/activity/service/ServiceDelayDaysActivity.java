/*
 * Shows the order's delay records and keeps their sum in totalDays. When the caller passes IsNow,
 * the typed days are added to that sum and posted. The answer to the post (action 602023) returns
 * the new total as DelayDays and closes the screen.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.List;

/**
 * 延期天数: 列出本工单的延期记录; 处理环节为当前环节(IsNow)时可申请延期, 成功后返回总延期天数 DelayDays
 */
public class ServiceDelayDaysActivity extends ServiceListChooser {

    private static final String ACTION_ADD = "602023";
    private long ServiceID;
    private int totalDays;

    @Override
    protected String getTitleText() {
        return "延期";
    }

    @Override
    protected void initChooser() {
        ServiceID = getIntent().getLongExtra("ServiceID", 0);
        if (getIntent().getBooleanExtra("IsNow", false)) {
            edtInput.setVisibility(View.VISIBLE);
            edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtInput.setHint("延期天数");
            btnOk.setVisibility(View.VISIBLE);
        }
        B_Service service = new B_Service();
        request(service.getDelayDaysList(ServiceID), service);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("DelayDays") + "天  " + record.getString("DelayReason") + "  " + record.getString("DelayUserName");
    }

    @Override
    protected void onRecords(List<JSONObject> records, String action) {
        if (ACTION_ADD.equals(action)) {
            Intent data = new Intent();
            data.putExtra("DelayDays", totalDays);
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        super.onRecords(records, action);
        // Each list answer recomputes the sum from scratch, counting a missing DelayDays as 0; for
        // example, records of 3 and 2 days give 5.
        totalDays = 0;
        for (JSONObject record : records) {
            Integer days = record.getInteger("DelayDays");
            totalDays += days == null ? 0 : days;
        }
    }

    @Override
    protected void onConfirm() {
        int days;
        try {
            days = Integer.parseInt(edtInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            days = 0;
        }
        // Non-numeric, empty, zero or negative input is rejected before anything is sent.
        if (days <= 0) {
            toastShow("请输入延期天数", Toast.LENGTH_SHORT);
            return;
        }
        // The total is raised before the request so that the add answer can return it directly;
        // for example, 5 existing days plus 4 typed returns 9.
        totalDays += days;
        B_Service service = new B_Service();
        request(service.addDelayDays(ServiceID, days, "延期" + days + "天",
                LocalStoreSingleton.getInstance().getUserName()), service);
    }
}
