/*
 * Lets the user pick a supplier company from a server list and returns it. initChooser sends the
 * company-list request, getLabel shows CompanyName, and onItemChosen returns the record's ID as
 * "PurveyID" and its name as "PurveyCompanyName" with RESULT_OK.
 */
package com.brirador.wygljava.activity.warehouse;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

/**
 * 选择供应商: 返回 PurveyID 与 PurveyCompanyName
 */
public class WarehouseInstoreSelectCompanyAvtivity extends ServiceListChooser {

    @Override
    protected String getTitleText() {
        return "选择供应商";
    }

    @Override
    protected void initChooser() {
        BWarehouseAbout bll = new BWarehouseAbout();
        BaseRequestBean<BWarehouseAbout> request = new BaseRequestBean<>();
        request.t = bll;
        // The "" and 1 arguments are passed to getCompanyList as they stand.
        request.Data = bll.getCompanyList("", 1);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    protected String getLabel(JSONObject record) {
        return record.getString("CompanyName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        Intent data = new Intent();
        // getIntValue yields 0 when ID is absent, so callers receive 0 rather than a missing
        // extra.
        data.putExtra("PurveyID", record.getIntValue("ID"));
        data.putExtra("PurveyCompanyName", record.getString("CompanyName"));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
