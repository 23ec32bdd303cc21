/*
 * Turns the cancel screen's single submit into two round trips. Submit first asks for the order's
 * earlier steps. When that answer (action 602015) comes back through the inherited response
 * handling, the step names are offered in a dialog. Choosing a step sends the back request, and
 * its answer takes the inherited Code/Summary path, which closes the screen on success.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.List;

/**
 * 退回工单界面: 先取得可退回的历史环节, 选择一个环节并输入原因后提交退回
 */
public class ServiceBack extends ServiceCancel {

    /**
     * Action of the step-list answer; any other action, including the back request's own answer,
     * goes to the cancel screen's result check.
     */
    private static final String ACTION_HISTORY_STEP = "602015";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleText() {
        return "退回工单";
    }

    @Override
    protected void submit(String explain) {
        showLoadingMessage();
        BaseRequestBean<B_Service> param = new BaseRequestBean<>();
        B_Service service = new B_Service();
        param.t = service;
        param.Data = service.getHistoryStep(ServiceID, StepID);
        mHttpTask.doRequest(param);
    }

    @Override
    protected void onRecords(final List<JSONObject> lstData, String action) {
        if (!ACTION_HISTORY_STEP.equals(action)) {
            super.onRecords(lstData, action);
            return;
        }
        // The reason sent is read again from the input now, after the step list arrives; the
        // inherited handler already stopped on an empty list, so the dialog always has at least
        // one item.
        final String explain = edtExplain.getText().toString().trim();
        final String[] items = new String[lstData.size()];
        for (int i = 0; i < lstData.size(); i++) {
            items[i] = lstData.get(i).getString("StepName");
        }
        new AlertDialog.Builder(this).setTitle("退回到").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Integer toStepID = lstData.get(which).getInteger("StepID");
                // A record without StepID sends nothing and leaves the screen open.
                if (toStepID == null) {
                    toastShow("退回环节无效", Toast.LENGTH_SHORT);
                    return;
                }
                showLoadingMessage();
                BaseRequestBean<B_Service> param = new BaseRequestBean<>();
                B_Service service = new B_Service();
                param.t = service;
                param.Data = service.serviceBack(ServiceID, StepID, explain, toStepID);
                mHttpTask.doRequest(param);
            }
        }).show();
    }
}
