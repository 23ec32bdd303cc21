/*
 * Lets the user pick an out-store fee item from a server list and hands it back to the caller. As
 * a ServiceListChooser it supplies the title, starts the request in initChooser, labels each
 * record as "(code)name" in getLabel, and in onItemChosen converts the picked record into a
 * WarehouseCostConfirmDetailE returned under "CostConfirmDetailE" with RESULT_OK.
 */
package com.brirador.wygljava.activity.warehouse;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseCostConfirmDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

/**
 * 选择出库的费项: 以 CostConfirmDetailE 返回
 */
public class WarehouseConfirmCostForOutStoreActivity extends ServiceListChooser {

    @Override
    protected String getTitleText() {
        return "选择费项";
    }

    @Override
    protected void initChooser() {
        BWarehouseAbout bll = new BWarehouseAbout();
        BaseRequestBean<BWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        request.Data = bll.getOutStoreCostConfirmList();
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    protected String getLabel(JSONObject record) {
        // e.g. ItemCode "A01" and ItemName "Water" give "(A01)Water".
        return "(" + record.getString("ItemCode") + ")" + record.getString("ItemName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        Intent data = new Intent();
        // toJavaObject maps the record's JSON fields onto the entity's fields.
        data.putExtra("CostConfirmDetailE", record.toJavaObject(WarehouseCostConfirmDetailE.class));
        setResult(Activity.RESULT_OK, data);
        // Finishing right after setResult delivers the choice to the caller and closes the
        // chooser.
        finish();
    }
}
