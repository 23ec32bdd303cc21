/*
 * Screen titled "新增问题" whose single row, lylt_needtodo, opens MaintenanceVisaSheetListActivity
 * with the extra TYPE set to 1. It also holds a request path: runRunnableGetData builds a
 * quality-record overview request, and onHttpSuccess parses the first record of a "6308" response
 * into a QualityRecordOverViewE.
 */
package com.brirador.wygljava.activity.maintenanceVisaSheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordOverViewE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

public class MaintenanceVisaSheetAddNewActivity extends BaseActivity implements View.OnClickListener {
    private HomeTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_maintenance_visaitem_content_add);
        initView();

    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("新增问题");
        // Makes the title bar's left button visible.
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        findViewById(R.id.lylt_needtodo).setOnClickListener(this);

    }


    private void initData(boolean isDialog) {
        if (isDialog) {
            showLoadingMessage();
        }
        runRunnableGetData(true);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // -1 means the clicked id matched no case, so nothing is started. Only lylt_needtodo sets
        // a type.
        int type = -1;
        Intent intent = new Intent();
        intent.setClass(this, MaintenanceVisaSheetListActivity.class);
        switch (v.getId()) {
            case R.id.lylt_needtodo:
                type = 1;
                break;

        }
        if (type != -1) {
            intent.putExtra("TYPE", type);
            startActivity(intent);
        }

    }

    private void runRunnableGetData(boolean switchFilter) {
        // A true argument shows the loading message before the request. initData(true) therefore
        // calls showLoadingMessage twice.
        if (switchFilter) {
            showLoadingMessage();
        }
        BaseRequestBean<B_QualityRecord> baseRequestBean = new BaseRequestBean<B_QualityRecord>();
        B_QualityRecord request = new B_QualityRecord();
        baseRequestBean.Data = request.getQualityRecordOverview();
        baseRequestBean.t = request;
        mHttpTask.doRequest(baseRequestBean);
    }


    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String functionId) {
        super.onHttpSuccess(baseResponseData, functionId);
        switch (functionId) {
            case "6308"://6308单据总览统计

                List<JSONObject> recordlist = baseResponseData.Record;
                // Only the first record is parsed, and only when the list is non-null and
                // non-empty, so an empty response is skipped without error.
                if (recordlist != null && !recordlist.isEmpty()) {
                    QualityRecordOverViewE e_QualityRecord6308 = JSON.parseObject(recordlist.get(0).toString(), QualityRecordOverViewE.class);
                }
                break;
        }
    }

    private void setData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
