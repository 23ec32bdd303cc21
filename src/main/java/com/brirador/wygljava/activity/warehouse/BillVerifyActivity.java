/*
 * Chooses a bill reviewer from the warehouse review list for the MenuID extra, using the shared
 * list screen. A tap returns that row's UserID and UserName with RESULT_OK.
 */
package com.brirador.wygljava.activity.warehouse;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

/**
 * 选择单据审核人: 取仓库模块 (MenuID) 的审核信息, 返回 UserID 与 UserName
 */
public class BillVerifyActivity extends ServiceListChooser {

    @Override
    protected String getTitleText() {
        return "选择审核人";
    }

    @Override
    protected void initChooser() {
        BWarehouseAbout bll = new BWarehouseAbout();
        BaseRequestBean<BWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        // MenuID falls back to 0 when the extra is missing, and an empty string is passed as the
        // second argument.
        request.Data = bll.getBillVerityListData(getIntent().getLongExtra("MenuID", 0), "");
        showLoadingMessage();
        // The answer reaches ServiceListChooser.onHttpSuccess, which fills the rows through
        // getLabel.
        mHttpTask.doRequest(request);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("UserName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        Intent data = new Intent();
        // getLongValue gives 0 when UserID is absent, so a missing id comes back as 0 instead of
        // failing.
        data.putExtra("UserID", record.getLongValue("UserID"));
        data.putExtra("UserName", record.getString("UserName"));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
