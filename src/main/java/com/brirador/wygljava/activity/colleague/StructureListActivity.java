package com.brirador.wygljava.activity.colleague;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.service.ServiceListChooser;
import com.brirador.wygljava.agent.data.bean.matter.BMatterGetMySubordinate;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构: 从日报进入(IsDailyReport)时列出我的下属, 选中一人以 RESULT_OK 返回其 UserID;
 * 否则列出各部门
 */
public class StructureListActivity extends ServiceListChooser {
    /** 已进入的各级部门名称(返回上级时逐级移除); 从顶层进入前清空 */
    public static List<String> lastDepartmentName = new ArrayList<String>();

    private boolean isDailyReport() {
        return getIntent().getBooleanExtra("IsDailyReport", false);
    }

    @Override
    protected String getTitleText() {
        return isDailyReport() ? "我的下属" : "组织架构";
    }

    @Override
    protected void initChooser() {
        if (isDailyReport()) {
            showLoadingMessage();
            BaseRequestBean<BMatterGetMySubordinate> bean = new BaseRequestBean<BMatterGetMySubordinate>();
            bean.t = new BMatterGetMySubordinate();
            bean.Data = bean.t.getReqData(LocalStoreSingleton.getInstance().getUserId());
            mHttpTask.doRequest(bean);
        } else {
            B_Service service = new B_Service();
            request(service.getDepartmentInfo(), service);
        }
    }

    @Override
    protected String getLabel(JSONObject record) {
        return isDailyReport() ? record.getString("UserName") : record.getString("DepartmentName");
    }

    @Override
    protected void onItemChosen(JSONObject record) {
        if (isDailyReport()) {
            Intent data = new Intent();
            data.putExtra("UserID", record.getIntValue("UserID"));
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
