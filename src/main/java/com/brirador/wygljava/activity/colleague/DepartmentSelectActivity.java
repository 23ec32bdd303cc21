/*
 * Lists departments from B_Service.getDepartmentInfo and returns the tapped one to the caller with
 * RESULT_OK. initChooser issues the request and onRecords receives the records before handing them
 * to the base class. getLabel supplies each row's text and onItemChosen builds the result.
 */
package com.brirador.wygljava.activity.colleague;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.service.B_Service;

import java.util.List;

/**
 * 选择部门: 返回 DepartmentID 与 DepartmentName; IsAllowNoChoice 时可不选 (返回空 ID)
 */
public class DepartmentSelectActivity extends ServiceListChooser {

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
    protected void onRecords(List<JSONObject> records, String action) {
        if (getIntent().getBooleanExtra("IsAllowNoChoice", false)) {
            JSONObject none = new JSONObject();
            none.put("DepartmentID", "");
            none.put("DepartmentName", "不选择");
            // Index 0 keeps the empty-ID choice at the top, and it is inserted before
            // super.onRecords so the base class lists it with the rest.
            records.add(0, none);
        }
        super.onRecords(records, action);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("DepartmentName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        Intent data = new Intent();
        String id = record.getString("DepartmentID");
        data.putExtra("DepartmentID", id);
        // A null or empty ID, as on the 不选择 row, returns an empty name rather than that row's
        // label.
        data.putExtra("DepartmentName", id == null || id.isEmpty() ? "" : record.getString("DepartmentName"));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
