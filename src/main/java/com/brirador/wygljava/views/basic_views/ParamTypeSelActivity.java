/*
 * Single-choice list of parameter values built on ServiceListChooser. initChooser takes the first
 * non-empty source among the serialized extra, the static list left by setMenuListItems and the
 * local store for ParamTypeID; otherwise it sends a request through mHttpTask. onRecords scrolls
 * to the entry whose label equals the oldDetail extra. onItemChosen returns ParamValue and
 * ParamValueName with result code 1000 and finishes.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数字典单选: 字典取自 extra_param_type_data 或 setMenuListItems, 或按 appCode 向服务端取 (6000100 业务类型, 6000105 用途去向),
 * 或取本地 ParamTypeID 字典 (无则向服务端取). 选中后以结果码 1000 返回 ParamValue 与 ParamValueName
 */
public class ParamTypeSelActivity extends ServiceListChooser {

    /**
     * Static, so it is shared by every instance. initChooser clears it on read, so a list that was
     * set serves only one opening.
     */
    private static List<B_ParamType> menuListItems;

    /** 由调用方直接交给选择页的字典 (用一次) */
    public static void setMenuListItems(List<B_ParamType> items) {
        menuListItems = items;
    }

    @Override
    protected String getTitleText() {
        // the caller may name what is picked
        return getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "请选择";
    }

    @Override
    protected void initChooser() {
        String paramTypeID = getIntent().getStringExtra("ParamTypeID");
        String appCode = getIntent().getStringExtra("appCode");
        List<B_ParamType> lst = (List<B_ParamType>) getIntent().getSerializableExtra("extra_param_type_data");
        if (lst == null) {
            lst = menuListItems;
            menuListItems = null;
        }
        // For appCodes 6000100 and 6000105 the local store is skipped, so without a passed list
        // these always go to the server.
        if (lst == null && paramTypeID != null && !"6000100".equals(appCode) && !"6000105".equals(appCode)) {
            lst = LocalStoreSingleton.getInstance().getParamTypeFromNative(paramTypeID, null, false);
        }
        if (lst != null && !lst.isEmpty()) {
            // Local lists go through a JSON round trip so they reach onRecords as JSONObject, the
            // same as the labels and values read from server records.
            onRecords(JSON.parseArray(JSON.toJSONString(lst), JSONObject.class), "");
            return;
        }

        BaseRequestBean<BBase> request = new BaseRequestBean<>();
        // 6000100 requests business types for paramTypeID; 6000105 requests the use/destination
        // types without an ID.
        if ("6000100".equals(appCode) || "6000105".equals(appCode)) {
            BWarehouseAbout bll = new BWarehouseAbout();
            request.t = bll;
            request.Data = "6000100".equals(appCode) ? bll.getBusinessType(paramTypeID) : bll.getTypeForWhat();
        } else {
            B_ParamType bll = new B_ParamType();
            request.t = bll;
            request.Data = bll.getReqData(paramTypeID);
        }
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    private static String getValue(JSONObject record) {
        // The value is ParamValue when that key exists, otherwise ParamValueID.
        return record.containsKey("ParamValue") ? record.getString("ParamValue") : record.getString("ParamValueID");
    }

    @Override
    protected void onRecords(List<JSONObject> records, String action) {
        super.onRecords(records == null ? new ArrayList<JSONObject>() : records, action);
        // 标出原选择
        String oldDetail = "" + getIntent().getStringExtra("oldDetail");
        // The loop does not stop at the first match, so with duplicate labels the last one is
        // selected.
        for (int i = 0; i < lstLabel.size(); i++) {
            if (oldDetail.equals(lstLabel.get(i))) {
                listView.setSelection(i);
            }
        }
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("ParamValueName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        Intent data = new Intent();
        data.putExtra("ParamValue", getValue(record));
        data.putExtra("ParamValueName", record.getString("ParamValueName"));
        setResult(1000, data);
        finish();
        // The exit animation is applied after finish; an extra of 0 keeps the default transition.
        int exitAnim = getIntent().getIntExtra("exitAnim", 0);
        if (exitAnim != 0) {
            overridePendingTransition(0, exitAnim);
        }
    }
}
