/*
 * Fills the ServiceListChooser base with asset rows in multiple-choice mode. initChooser starts an
 * asynchronous request, and getLabel names each row. onConfirm returns the checked rows of
 * lstRecord as AssetsWarehouseMaterialE objects.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择入库资产 (可多选), 以 RESULT_LIST 返回
 */
public class AssetsWarehouseAssetsSelectAvtivity extends ServiceListChooser {

    @Override
    protected String getTitleText() {
        return "选择资产";
    }

    @Override
    protected int getChoiceMode() {
        return ListView.CHOICE_MODE_MULTIPLE;
    }

    @Override
    protected void initChooser() {
        btnOk.setVisibility(View.VISIBLE);
        BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
        BaseRequestBean<BAssetsWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        request.Data = bll.getAssetsListData("", 1);
        // The loading message is shown before the request starts; the base class handles the
        // reply.
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    protected String getLabel(JSONObject record) {
        // A missing key appears as the text null, since getString returns null for it.
        return record.getString("MaterialName") + "  " + record.getString("MaterialCode");
    }

    @Override
    protected void onConfirm() {
        ArrayList<AssetsWarehouseMaterialE> result = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Walks lstRecord in order, so results keep list order; unchecked or untouched positions
        // read false.
        for (int i = 0; i < lstRecord.size(); i++) {
            if (checked.get(i)) result.add(lstRecord.get(i).toJavaObject(AssetsWarehouseMaterialE.class));
        }
        Intent data = new Intent();
        // Sent as a Serializable list; each element must also be Serializable for the extra to be
        // written.
        data.putExtra("RESULT_LIST", (Serializable) result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
