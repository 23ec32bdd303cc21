/*
 * Walks the service-type tree one level at a time, starting at parent 0 for the StyleID from the
 * intent. Tapping a non-leaf asks for its children, and tapping a leaf returns its id, name and
 * leaf flag.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.service.B_Service;

/**
 * 选择服务类型: 逐级展开(StyleID 下从根开始), 选中末级类型时返回 ServiceTypeID, ServiceTypeName 与 ServiceLeaf
 */
public class ServiceGetType extends ServiceListChooser {

    private String StyleID;

    @Override
    protected String getTitleText() {
        return "选择类型";
    }

    @Override
    protected void initChooser() {
        StyleID = getIntent().getStringExtra("StyleID");
        load(0);
    }

    private void load(long parentID) {
        B_Service service = new B_Service();
        request(service.getServiceType(StyleID, parentID, ""), service);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("ServiceTypeName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        Integer leaf = record.getInteger("IsLeaf");
        Long typeID = record.getLong("ServiceTypeID");
        // Only IsLeaf 0 drills down; for example, type 12 with IsLeaf 0 requests the children of
        // 12. A missing IsLeaf is treated as a leaf and returned as 1, and a missing id is
        // returned as 0.
        if (leaf != null && leaf == 0) {
            load(typeID == null ? 0 : typeID);
            return;
        }
        Intent data = new Intent();
        data.putExtra("ServiceTypeID", typeID == null ? 0L : typeID);
        data.putExtra("ServiceTypeName", record.getString("ServiceTypeName"));
        data.putExtra("ServiceLeaf", leaf == null ? 1 : leaf);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
