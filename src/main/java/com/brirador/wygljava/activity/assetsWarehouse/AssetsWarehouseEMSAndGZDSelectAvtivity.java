/*
 * Shows a list of either people or purchase bills that the caller can pick from, and returns the
 * picked records to the caller. The intent extra isSelectEMS decides which kind is requested, how
 * rows are labelled and which title is shown. The extra isSelectEMSMore switches between returning
 * on a single tap and multi-select with a confirm button. Every way out goes through back, which
 * turns the raw JSON records into AssetsWareEMSAndGZDDataE objects and finishes with RESULT_OK.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员 (isSelectEMS 1) 或购置单 (isSelectEMS 0); isSelectEMSMore 1 时可多选. 选中项以 BACKDATE 返回
 */
public class AssetsWarehouseEMSAndGZDSelectAvtivity extends ServiceListChooser {

    /**
     * Reads the intent on every call, so the flag stays fixed for the life of the activity. A
     * missing extra counts as 0, which means purchase bills.
     */
    private boolean isEMS() {
        return getIntent().getIntExtra("isSelectEMS", 0) == 1;
    }

    private boolean isMore() {
        return getIntent().getIntExtra("isSelectEMSMore", 0) == 1;
    }

    @Override
    protected String getTitleText() {
        return isEMS() ? "选择人员" : "选择购置单";
    }

    @Override
    protected int getChoiceMode() {
        // Single mode needs no choice mode, because a tap returns at once through onItemChosen
        // instead of checking the row.
        return isMore() ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE;
    }

    @Override
    protected void initChooser() {
        // The OK button only serves multi-select, where onConfirm gathers the checked rows.
        btnOk.setVisibility(isMore() ? View.VISIBLE : View.GONE);
        BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
        BaseRequestBean<BAssetsWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        // The first argument is 1 for people and 0 for bills, matching isEMS. The loading message
        // is shown before the request goes out.
        request.Data = bll.getWareListEMSAndGZD(isEMS() ? 1 : 0, "", 1, null, null);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return isEMS() ? record.getString("USERNAME") : record.getString("BillNo");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        // In multi-select a tap only toggles the row's check state, and onConfirm does the return.
        if (!isMore()) {
            List<JSONObject> lst = new ArrayList<>();
            lst.add(record);
            back(lst);
        }
    }

    @Override
    protected void onConfirm() {
        List<JSONObject> lst = new ArrayList<>();
        // The checked array is keyed by list position, so lstRecord is walked by index. Positions
        // never checked read as false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < lstRecord.size(); i++) {
            if (checked.get(i)) lst.add(lstRecord.get(i));
        }
        // Confirming with nothing checked only shows a toast and keeps the screen open.
        if (lst.isEmpty()) {
            toastShow("请选择", Toast.LENGTH_SHORT);
            return;
        }
        back(lst);
    }

    private void back(List<JSONObject> lst) {
        ArrayList<AssetsWareEMSAndGZDDataE> result = new ArrayList<>();
        for (JSONObject o : lst) {
            result.add(o.toJavaObject(AssetsWareEMSAndGZDDataE.class));
        }
        Intent data = new Intent();
        // The ArrayList is passed as Serializable, so the caller reads BACKDATE back as a list of
        // AssetsWareEMSAndGZDDataE.
        data.putExtra("BACKDATE", (Serializable) result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
