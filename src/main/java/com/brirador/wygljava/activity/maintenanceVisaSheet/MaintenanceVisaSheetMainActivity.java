/*
 * Shows a summary screen for maintenance visa sheets: completion rate, originally unfinished count
 * and total, fetched in one request whose reply onHttpSuccess handles under action code "604001".
 * Each tappable row opens MaintenanceVisaSheetListActivity with a "TYPE" status code, which that
 * screen uses to preselect its status filter. The title shows the stored precinct name. Tapping
 * the title opens SettingPrecinctActivity, and when that screen returns result code 1 the title is
 * refreshed and the summary is reloaded.
 */
package com.brirador.wygljava.activity.maintenanceVisaSheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.maintenanceVisaSheet.MiantenanceAbout;
import com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet.MainViewData;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

public class MaintenanceVisaSheetMainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_completeRate;//完成率
    private TextView tv_origUnfinished;//原未完成
    private TextView tv_all;//总数
    private TextView tv_neeed_comfrimed;//待签证
    private TextView tv_neeed_comfrim;//待确认
    private TextView tv_neeed_check;//忙理待初审
    private TextView tv_neeed_feedback;//待回访
    private TextView tv_neeed_overed;//已完成

    private LinearLayout lylt_needtodo;
    private LinearLayout lylt_needtodo_1;
    private LinearLayout lylt_needtodo_2;
    private LinearLayout lylt_needtodo_3;
    private LinearLayout lylt_needtodo_4;

    private HomeTitleBar titleBar;
    /**
     * Request code for the precinct picker, matched in onActivityResult.
     */
    private static final int TITLECODE = 2;
    /**
     * Starts as a default MainViewData so setData has an object before the first reply; each
     * successful reply replaces it.
     */
    private MainViewData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_maintenance_visa_sheet_main);
        initView();
        initData(true);
    }

    private void initView() {
        titleBar =  (HomeTitleBar) findViewById(R.id.titleBar);
        // An empty stored precinct name is shown as 全部.
        titleBar.setCenterTitle(LocalStoreSingleton.getInstance().getPrecinctName().equals("")?"全部":LocalStoreSingleton.getInstance().getPrecinctName());
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterArrowBtnVisible(View.VISIBLE);
        titleBar.setCommonTopbarCenterLayListener(new HomeTitleBar.CommonTopbarCenterLayListener(){
            @Override
            public void onAction() {
                Intent intent = new Intent();
                intent = new Intent(MaintenanceVisaSheetMainActivity.this, SettingPrecinctActivity.class);
                startActivityForResult(intent,TITLECODE);
            }
        });
        tv_completeRate = (TextView) findViewById(R.id.tv_completeRate);
        tv_origUnfinished = (TextView) findViewById(R.id.tv_origUnfinished);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_neeed_comfrimed = (TextView) findViewById(R.id.tv_neeed_comfrimed);
        tv_neeed_comfrim = (TextView) findViewById(R.id.tv_neeed_comfrim);
        tv_neeed_check = (TextView) findViewById(R.id.tv_neeed_check);
        tv_neeed_feedback = (TextView) findViewById(R.id.tv_neeed_feedback);
        tv_neeed_overed = (TextView) findViewById(R.id.tv_neeed_overed);
        lylt_needtodo = (LinearLayout) findViewById(R.id.lylt_needtodo);
        lylt_needtodo_1 = (LinearLayout) findViewById(R.id.lylt_needtodo_1);
        lylt_needtodo_2 = (LinearLayout) findViewById(R.id.lylt_needtodo_2);
        lylt_needtodo_3 = (LinearLayout) findViewById(R.id.lylt_needtodo_3);
        lylt_needtodo_4 = (LinearLayout) findViewById(R.id.lylt_needtodo_4);
        lylt_needtodo.setOnClickListener(this);
        lylt_needtodo_1.setOnClickListener(this);
        lylt_needtodo_2.setOnClickListener(this);
        lylt_needtodo_3.setOnClickListener(this);
        lylt_needtodo_4.setOnClickListener(this);
        data = new MainViewData();
    }

    private void setData() {
        // CompleteRate is a fraction scaled to a percent with two decimals, so 0.8567 becomes
        // "85.67%". String.format uses the default locale, so the decimal separator can differ by
        // device.
        tv_completeRate.setText(String.format("%.2f",data.CompleteRate*100)+"%");
        tv_origUnfinished.setText(data.OrigUnfinished+"");
        tv_all.setText(data.AllCount+"");
        // The five per-status count views are hidden rather than filled; only the rate, the
        // unfinished count and the total are shown.
        tv_neeed_comfrim.setVisibility(View.GONE);
        tv_neeed_comfrimed.setVisibility(View.GONE);
        tv_neeed_feedback.setVisibility(View.GONE);
        tv_neeed_check.setVisibility(View.GONE);
        tv_neeed_overed.setVisibility(View.GONE);
    }

    private void initData(boolean isShowLoading) {
        if(isShowLoading){
            showLoadingMessage();
        }
        runRunnableGetData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(MaintenanceVisaSheetMainActivity.this, MaintenanceVisaSheetListActivity.class);
        String type = null;
        // Rows map to status keys from the list screen's filter: the first three to "2" (处理中), the
        // fourth to "7" (待回访) and the fifth to "3" (已完成).
        switch (view.getId()){
            case R.id.lylt_needtodo:
                type = "2";
                break;
            case R.id.lylt_needtodo_1:
                type = "2";
                break;
            case R.id.lylt_needtodo_2:
                type = "2";
                break;
            case R.id.lylt_needtodo_3:
                type = "7";
                break;
            case R.id.lylt_needtodo_4:
                type = "3";
                break;
            default:
                break;
        }
        // A view not in the switch leaves type null, so nothing is started.
        if(type != null){
            intent.putExtra("TYPE", type);
            startActivity(intent);
        }
    }

    // 获取待办页面数据
    private void runRunnableGetData(boolean isShowLoading) {
        if(isShowLoading){
            showLoadingMessage();
        }
        BaseRequestBean mRequestBean = new BaseRequestBean();
        MiantenanceAbout about = new MiantenanceAbout();
        // Unlike the list screen's request, this one takes no arguments from the screen's state.
        mRequestBean.Data = about.getMainActivityData();
        mRequestBean.t = about;
        mHttpTask.doRequest(mRequestBean);
    }

    // 网络请求回调
    @Override
    public void onHttpSuccess(BaseResponseData responseData, String actionCode) {
        super.onHttpSuccess(responseData, actionCode);
        if (actionCode.equals("604001")) {
            //解析对象处理
            List<Object> data = responseData.Record;
            // With no record, the view data resets to a fresh MainViewData, so setData does not
            // show numbers from an earlier reply.
            if(data == null || data.isEmpty()){
                this.data = new MainViewData();
            }else {
                // Only the first record is used; it is turned back into JSON text and mapped onto
                // MainViewData.
                this.data = JSON.parseObject(((JSONObject)data.get(0)).toString(),MainViewData.class);
            }
            setData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1 from the precinct picker triggers an update; other results leave the
        // title and the data unchanged.
        if (resultCode == 1) {
            if (requestCode == TITLECODE) {
                // Reads the newly stored precinct name and then reloads the summary for it.
                titleBar.setCenterTitle(LocalStoreSingleton.getInstance().getPrecinctName());
                initData(true);
            }
        }
    }
}
