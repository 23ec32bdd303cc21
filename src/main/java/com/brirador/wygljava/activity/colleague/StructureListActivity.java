/*
 * Reuses SearchListActivity in three modes chosen from intent extras: a daily-report subordinate
 * picker, an organisation list of departments, and (type dept) a department colleague list that
 * runs wholly on the inherited code. In the first two, loadColleagues swaps the list's adapter and
 * click handler for a plain label list and sends one request, and onHttpSuccess fills lstRecord
 * and lstLabel in parallel. Choosing a department starts SearchListActivity for a result;
 * onActivityResult pops lastDepartmentName and forwards any non-cancelled result to this screen's
 * caller.
 */
package com.brirador.wygljava.activity.colleague;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.matter.BMatterGetMySubordinate;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构: 从日报进入(IsDailyReport)时列出我的下属, 选中一人以 RESULT_OK 返回其 UserID;
 * 否则 type 为 "org" 时列出各部门, 点选部门进入该部门(DepartmentID)的同事, 下级的返回结果原样交回调用方;
 * type 为 "dept" 时本页即列出该部门的同事, 选人、查看同 SearchListActivity
 */
public class StructureListActivity extends SearchListActivity {
    /** 已进入的各级部门名称(返回上级时逐级移除); 从顶层进入前清空 */
    public static List<String> lastDepartmentName = new ArrayList<String>();

    /**
     * Request code for the department screen; onActivityResult ignores every other code.
     */
    private static final int DEPARTMENT = 1;

    /** 部门或下属 */
    private final List<JSONObject> lstRecord = new ArrayList<>();
    private final List<String> lstLabel = new ArrayList<>();
    private ArrayAdapter<String> labelAdapter;

    private boolean isDailyReport() {
        return getIntent().getBooleanExtra("IsDailyReport", false);
    }

    /**
     * IsDailyReport wins over type, so a daily-report intent never enters department mode.
     */
    private boolean isDepartment() {
        return !isDailyReport() && "dept".equals(getIntent().getStringExtra("type"));
    }

    @Override
    protected String getScreenTitle() {
        if (isDepartment()) {
            return super.getScreenTitle();
        }
        return isDailyReport() ? "我的下属" : "组织架构";
    }

    @Override
    protected void loadColleagues() {
        if (isDepartment()) {
            super.loadColleagues();
            return;
        }
        // Replaces the colleague adapter set in onCreate; from here taps go to onItemChosen
        // instead of onPick.
        labelAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lstLabel);
        lsvUsers.setAdapter(labelAdapter);
        lsvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemChosen(lstRecord.get(position));
            }
        });
        showLoadingMessage();
        if (isDailyReport()) {
            BaseRequestBean<BMatterGetMySubordinate> bean = new BaseRequestBean<BMatterGetMySubordinate>();
            bean.t = new BMatterGetMySubordinate();
            bean.Data = bean.t.getReqData(LocalStoreSingleton.getInstance().getUserId());
            mHttpTask.doRequest(bean);
        } else {
            BaseRequestBean<B_Service> bean = new BaseRequestBean<B_Service>();
            bean.t = new B_Service();
            bean.Data = bean.t.getDepartmentInfo();
            mHttpTask.doRequest(bean);
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        // labelAdapter is null in department mode, where only the inherited handling applies; the
        // colleague code 252019 is left to SearchListActivity, and any other successful response
        // is taken as label data.
        if (labelAdapter == null || "252019".equals(requestCode)) {
            return;
        }
        lstRecord.clear();
        lstLabel.clear();
        // Both lists are filled together so a tapped position indexes both; the label is the
        // subordinate's UserName or the DepartmentName.
        for (JSONObject record : result.Record == null ? new ArrayList<JSONObject>() : (List<JSONObject>) result.Record) {
            lstRecord.add(record);
            lstLabel.add(isDailyReport() ? record.getString("UserName") : record.getString("DepartmentName"));
        }
        labelAdapter.notifyDataSetChanged();
        if (lstRecord.isEmpty()) {
            toastShow("暂无数据", Toast.LENGTH_SHORT);
        }
    }

    private void onItemChosen(JSONObject record) {
        if (isDailyReport()) {
            Intent data = new Intent();
            // getIntValue returns 0 when UserID is missing.
            data.putExtra("UserID", record.getIntValue("UserID"));
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            openDepartment(record.getString("DepartmentID"), record.getString("DepartmentName"));
        }
    }

    /** 该部门的同事: 调用方的选人参数(Type、Checklist、picknum 等)一并带上 */
    private void openDepartment(String departmentID, String departmentName) {
        // Copying this screen's intent carries the caller's pick extras (Type, picknum, Checklist,
        // SyncChecklist) on to the department screen.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, SearchListActivity.class);
        // searchKey is dropped so the department screen queries by department and its empty
        // message does not quote a key.
        intent.removeExtra("searchKey");
        intent.putExtra("DepartmentID", departmentID == null ? "" : departmentID);
        intent.putExtra("DepartmentName", departmentName);
        // Pushed here and popped in onActivityResult, one entry per open department.
        lastDepartmentName.add(departmentName);
        startActivityForResult(intent, DEPARTMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != DEPARTMENT) {
            return;
        }
        // The guard keeps the pop from throwing when the shared static list is already empty.
        if (!lastDepartmentName.isEmpty()) {
            lastDepartmentName.remove(lastDepartmentName.size() - 1);
        }
        // 选定、选人结果交回同事页
        if (resultCode != Activity.RESULT_CANCELED) {
            // Pick results and the pick-mode back press both use code 1, so they pass through with
            // their data and this screen closes as well; a plain back from a non-pick department
            // returns RESULT_CANCELED and the user stays here.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In department mode the inherited back returns the picks; in the list modes finish sets
        // no result, so the caller sees RESULT_CANCELED.
        if (isDepartment()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
