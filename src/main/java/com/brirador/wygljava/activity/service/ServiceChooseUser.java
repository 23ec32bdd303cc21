/*
 * Loads the users for a flow step and lets several be checked. On confirm it packs them into
 * comma-separated id and name lists, plus the first user's id and name, and returns them with
 * RESULT_OK. The request parameters all come from the caller's intent, with 0 for any missing
 * number.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.service.B_Service;

/**
 * 选择处理人/回访人: 列出本环节(或下一环节)可选人员, 可多选; 返回 UserID/UserName(首个), Users/names(逗号分隔)
 * 与 Advice(处理意见, 仅 isNext 时输入)
 */
public class ServiceChooseUser extends ServiceListChooser {

    @Override
    protected String getTitleText() {
        // the caller may name what is picked
        return getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "选择处理人";
    }

    @Override
    protected int getChoiceMode() {
        return ListView.CHOICE_MODE_MULTIPLE;
    }

    @Override
    protected void initChooser() {
        Intent intent = getIntent();
        btnOk.setVisibility(View.VISIBLE);
        if (intent.getBooleanExtra("isNext", false)) {
            edtInput.setVisibility(View.VISIBLE);
            edtInput.setHint("处理意见");
        }
        // HouseID comes as a long from the detail screens and as a string from the turn screen.
        Object house = intent.getExtras() == null ? null : intent.getExtras().get("HouseID");
        long houseID = 0;
        try {
            houseID = house == null ? 0 : Long.parseLong(house.toString());
        } catch (NumberFormatException ignored) {
        }
        B_Service service = new B_Service();
        request(service.getServiceUsers(intent.getLongExtra("FlowID", 0), intent.getIntExtra("CurrStepID", 0),
                intent.getLongExtra("PrecinctID", 0), houseID, intent.getIntExtra("IsGetCurrStepUser", 0)), service);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("UserName");
    }

    @Override
    protected void onConfirm() {
        StringBuilder users = new StringBuilder();
        StringBuilder names = new StringBuilder();
        JSONObject first = null;
        for (int i = 0; i < lstRecord.size(); i++) {
            if (listView.isItemChecked(i)) {
                JSONObject record = lstRecord.get(i);
                // The first checked record is kept apart and later ones get a leading comma; for
                // example, checked users 7 and 9 give Users "7,9" and UserID 7.
                if (first == null) {
                    first = record;
                } else {
                    users.append(",");
                    names.append(",");
                }
                users.append(record.getString("UserID"));
                names.append(record.getString("UserName"));
            }
        }
        // With no row checked, the screen stays open and nothing is returned.
        if (first == null) {
            toastShow("请选择人员", Toast.LENGTH_SHORT);
            return;
        }
        Intent data = new Intent();
        // A missing UserID becomes 0 rather than a null extra.
        Integer userID = first.getInteger("UserID");
        data.putExtra("UserID", userID == null ? 0 : userID);
        data.putExtra("UserName", first.getString("UserName"));
        data.putExtra("Users", users.toString());
        data.putExtra("names", names.toString());
        // Advice is always put, but it is only typed when isNext showed the input.
        data.putExtra("Advice", edtInput.getText().toString().trim());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
