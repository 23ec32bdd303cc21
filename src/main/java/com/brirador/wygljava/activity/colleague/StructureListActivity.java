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
 * 否则 type 为 "org" 时列出各部门, 点选部门(或 type 为 "dept" 时直接)进入该部门(DepartmentID)的同事,
 * 选人、查看同 SearchListActivity; 下级的返回结果原样交回调用方
 */
public class StructureListActivity extends ServiceListChooser {
    /** 已进入的各级部门名称(返回上级时逐级移除); 从顶层进入前清空 */
    public static List<String> lastDepartmentName = new ArrayList<String>();

    private static final int DEPARTMENT = 1;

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
        } else if ("dept".equals(getIntent().getStringExtra("type"))) {
            openDepartment(getIntent().getStringExtra("DepartmentID"), getIntent().getStringExtra("DepartmentName"));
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
        } else {
            openDepartment(record.getString("DepartmentID"), record.getString("DepartmentName"));
        }
    }

    /** 该部门的同事: 调用方的选人参数(Type、Checklist、picknum 等)一并带上 */
    private void openDepartment(String departmentID, String departmentName) {
        Intent intent = new Intent(getIntent());
        intent.setClass(this, SearchListActivity.class);
        intent.removeExtra("searchKey");
        intent.putExtra("DepartmentID", departmentID == null ? "" : departmentID);
        intent.putExtra("DepartmentName", departmentName);
        lastDepartmentName.add(departmentName);
        startActivityForResult(intent, DEPARTMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != DEPARTMENT) {
            return;
        }
        if (!lastDepartmentName.isEmpty()) {
            lastDepartmentName.remove(lastDepartmentName.size() - 1);
        }
        // 选定、选人结果交回同事页; 直接进入部门(type "dept")时返回即回到同事页
        if (resultCode != Activity.RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        } else if ("dept".equals(getIntent().getStringExtra("type"))) {
            finish();
        }
    }
}
