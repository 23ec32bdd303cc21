/*
 * Reads a reason, sends a cancel request for the order named in the intent, and interprets the
 * reply. Subclasses reuse the layout, the button check and the reply handling by overriding
 * getTitleText, submit and onRecords. The top-right button calls submit only when the trimmed
 * reason is non-empty. Every reply passes onHttpSuccess, which rejects an empty record list before
 * onRecords sees the first record.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.List;

/**
 * 取消工单界面: 输入原因后提交取消, 成功时返回 RESULT_OK
 */
public class ServiceCancel extends BaseActivity {

    protected TextView btnTopMore;
    protected EditText edtExplain;
    /**
     * Both ids default to 0 when the intent lacks ServiceID or CurrStepID; StepID is not part of
     * the cancel request itself.
     */
    protected long ServiceID;
    protected int StepID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_turn);
        ServiceID = getIntent().getLongExtra("ServiceID", 0);
        StepID = getIntent().getIntExtra("CurrStepID", 0);
        btnTopMore = (TextView) findViewById(R.id.btnTopMore);
        edtExplain = (EditText) findViewById(R.id.edtExplain);
        ((TextView) findViewById(R.id.txvTopTitle)).setText(getTitleText());
        // The reason list of the shared layout belongs to 转单; here the reason is typed
        findViewById(R.id.txvExplain).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.lnlTopBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnTopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String explain = edtExplain.getText().toString().trim();
                if (explain.isEmpty()) {
                    toastShow("请输入原因说明", Toast.LENGTH_SHORT);
                } else {
                    submit(explain);
                }
            }
        });
    }

    /**
     * Title hook; subclasses replace it, and onCreate applies it to the top title.
     */
    protected String getTitleText() {
        return "取消工单";
    }

    protected void submit(String explain) {
        showLoadingMessage();
        BaseRequestBean<B_Service> param = new BaseRequestBean<>();
        B_Service service = new B_Service();
        param.t = service;
        param.Data = service.serviceCancel(ServiceID, explain);
        mHttpTask.doRequest(param);
    }

    /**
     * The first record carries Code (0 or more is success) and Summary.
     */
    @Override
    public void onHttpSuccess(BaseResponseData response, String action) {
        // Base handling runs first; a null or empty Record list is reported as a failure, so
        // onRecords may always read element 0.
        super.onHttpSuccess(response, action);
        List<JSONObject> lstData = response.Record;
        if (lstData == null || lstData.isEmpty()) {
            toastShow("提交失败", Toast.LENGTH_SHORT);
            return;
        }
        onRecords(lstData, action);
    }

    protected void onRecords(List<JSONObject> lstData, String action) {
        Integer code = lstData.get(0).getInteger("Code");
        String summary = lstData.get(0).getString("Summary");
        // Code 0 or above succeeds: for example, Code 0 toasts the Summary, returns RESULT_OK and
        // closes. A missing Code, or for example -1, keeps the screen open with the Summary or a
        // generic failure text.
        if (code != null && code >= 0) {
            toastShow(summary == null ? "操作成功" : summary, Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            toastShow(summary == null ? "提交失败" : summary, Toast.LENGTH_SHORT);
        }
    }
}
