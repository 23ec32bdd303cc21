/*
 * Warehouse picker used by the warehouse screens. initChooser picks the asset-warehouse or
 * ordinary warehouse request by the IsAssets extra, getLabel shows StoreHouseName, and
 * onItemChosen may store the choice as the current warehouse in LocalStoreSingleton before
 * returning its ID, name, type and manager fields with RESULT_OK. The stored ID is what
 * WarehouseMainActivity checks to decide whether a warehouse has been chosen.
 */
package com.brirador.wygljava.activity.warehouse;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 选择仓库: IsAssets 为 1 时取资产仓库; 返回仓库 ID、名称、类型与管理员.
 * 除 IsJustGet 为 1 (只取不记) 外, 选中的仓库记为当前仓库
 */
public class WarehouseSelectAvtivity extends ServiceListChooser {

    @Override
    protected String getTitleText() {
        return "选择仓库";
    }

    @Override
    protected void initChooser() {
        // Typed with BBase so either request builder can be placed in request.t.
        BaseRequestBean<BBase> request = new BaseRequestBean<>();
        // A missing extra defaults to 0, so only an explicit 1 switches to asset warehouses.
        if (getIntent().getIntExtra("IsAssets", 0) == 1) {
            BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
            request.t = bll;
            request.Data = bll.getWareList();
        } else {
            BWarehouseAbout bll = new BWarehouseAbout();
            request.t = bll;
            request.Data = bll.getWareList();
        }
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("StoreHouseName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        // Any value other than 1, including no extra, stores the choice as the current warehouse.
        if (getIntent().getIntExtra("IsJustGet", 0) != 1) {
            LocalStoreSingleton.getInstance().storeWarehouseID(record.getIntValue("ID"));
            LocalStoreSingleton.getInstance().storeWarehouseName(record.getString("StoreHouseName"));
        }
        Intent data = new Intent();
        // Integer fields read with getIntValue become 0 when absent; string fields may be null.
        data.putExtra("ID", record.getIntValue("ID"));
        data.putExtra("StoreHouseName", record.getString("StoreHouseName"));
        data.putExtra("StoreHouseTypeId", record.getIntValue("StoreHouseTypeId"));
        data.putExtra("SHManageUserID", record.getString("SHManageUserID"));
        data.putExtra("SHManageUserName", record.getString("SHManageUserName"));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
