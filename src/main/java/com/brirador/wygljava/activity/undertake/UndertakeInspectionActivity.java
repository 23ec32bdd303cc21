/*
 * Shows the current user's undertaking-inspection counts and opens a list screen for whichever
 * count tile is tapped. onCreate binds the views and hides the rectification tiles when app
 * setting 52 is 1. Every onResume sends a count request through mHttpTask. The reply comes back in
 * onHttpSuccess under task "6908", where its first record is parsed into an UndertakeCountBean and
 * written to the text views by setData. Tapping a tile starts UndertakeInspectionListActivity with
 * a TYPE extra from 1 to 5 that picks which list that screen shows.
 */
package com.brirador.wygljava.activity.undertake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.undertake.bean.UndertakeCountBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeInspectionBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

public class UndertakeInspectionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_record_undo;//未核查工单数
    private TextView tv_revise_undo;//未整改工单数
    private TextView tv_recheck_undo;//待复查工单数
    private TextView tv_record_undo1;//未核查工单数
    private TextView tv_record_done;//已核查工单数
    private TextView tv_record_rate;//核查完成率
    private LinearLayout lylt_record_undo1;//未核查
    private LinearLayout lylt_record_undo;//未核查
    private LinearLayout lylt_record_done;//已核查
    private LinearLayout lylt_recheck_undo;//待复查
    private LinearLayout lylt_revise_undo;//待整改

    private TextView tvInitiateRectifyUndo;

    private TextView tvMineCheck;//我的待查验
    private TextView tvNeedCheckCount;//待查验数量
    private TextView tvAlreadyCheckCount;//已查验数量
    private TextView tvCheckRatio;//查验完成率

    private HomeTitleBar titleBar;//标题

    /**
     * Only the first onResume shows the loading message from initData; initData clears this flag
     * on every call.
     */
    private boolean isFirst = true;//是否是第一次进入页面

    private View llInitiateRectify;//我发起的整改
    private int mFlag = 0;//0:整改 1:无整改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the labels below are set, because it resolves the views shared
        // with setData and onClick.
        setContentView(R.layout.a_quality_record_new);
        initView();
        // These four labels are set in code, so they replace whatever text the layout gives those
        // views.
        tvMineCheck = (TextView) findViewById(R.id.tv_mine_check);
        tvMineCheck.setText("我的待查验");

        tvNeedCheckCount = (TextView) findViewById(R.id.tv_need_check_count);
        tvNeedCheckCount.setText("待查验数量");

        tvAlreadyCheckCount = (TextView) findViewById(R.id.tv_already_check_count);
        tvAlreadyCheckCount.setText("已查验数量");

        tvCheckRatio = (TextView) findViewById(R.id.tv_check_ratio);
        tvCheckRatio.setText("查验完成率");
    }

    private void initView() {
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("承接查验");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        tv_record_undo = (TextView) findViewById(R.id.tv_record_undo);
        tv_revise_undo = (TextView) findViewById(R.id.tv_revise_undo);
        tv_recheck_undo = (TextView) findViewById(R.id.tv_recheck_undo);
        tv_record_undo1 = (TextView) findViewById(R.id.tv_record_undo1);
        tv_record_done = (TextView) findViewById(R.id.tv_record_done);
        tv_record_rate = (TextView) findViewById(R.id.tv_record_rate);

        lylt_record_undo1 = (LinearLayout) findViewById(R.id.lylt_record_undo1);
        lylt_record_undo = (LinearLayout) findViewById(R.id.lylt_record_undo);
        lylt_record_done = (LinearLayout) findViewById(R.id.lylt_record_done);
        lylt_recheck_undo = (LinearLayout) findViewById(R.id.lylt_recheck_undo);
        lylt_revise_undo = (LinearLayout) findViewById(R.id.lylt_revise_undo);

        llInitiateRectify = findViewById(R.id.ll_initiate_rectify);
        tvInitiateRectifyUndo = (TextView) findViewById(R.id.tv_initiate_rectify_undo);

        lylt_record_undo1.setOnClickListener(this);
        lylt_record_undo.setOnClickListener(this);
        lylt_record_done.setOnClickListener(this);
        lylt_recheck_undo.setOnClickListener(this);
        lylt_revise_undo.setOnClickListener(this);
        llInitiateRectify.setOnClickListener(this);

        // Read on each creation, so a changed setting takes effect only when the screen is
        // recreated.
        mFlag = LocalStoreSingleton.getInstance().getAppSettingByIndex(52);//质量整改参数
        if (mFlag == 1) {
            lylt_revise_undo.setVisibility(View.GONE);//待整改
            lylt_recheck_undo.setVisibility(View.GONE);//待复查
            llInitiateRectify.setVisibility(View.GONE);//我发起的整改
        }

        // Hidden whatever the setting, unlike the three rectification views above.
        findViewById(R.id.ll_wrapper).setVisibility(View.GONE);
    }

    /**
     * Writes one count record into the tiles; tv_record_undo and tv_record_undo1 both show
     * CheckUnCompCount.
     */
    private void setData(UndertakeCountBean data) {
        // Concatenating with "" passes a String, so a numeric count never reaches setText(int),
        // which would treat it as a resource id.
        tv_record_undo.setText("" + data.CheckUnCompCount);
        tv_record_undo1.setText("" + data.CheckUnCompCount);
        tv_revise_undo.setText("" + data.ReviseUnCompCount);
        tv_recheck_undo.setText("" + data.ReCheckUnCompCount);
        tv_record_done.setText("" + data.CheckCompCount);

        // CheckRate is a fraction scaled by 100 before rounding, so 0.5 shows as 50 followed by
        // "%".
        tv_record_rate.setText(Utils.getRound(data.CheckRate * 100.0F, 2) + "%");
    }

    /**
     * The parameter shadows the field: the field is set false first, but the branch still uses the
     * value passed in, so only the first call shows the message here.
     */
    private void initData(boolean isFirst) {
        this.isFirst = false;
        if (isFirst) {
            showLoadingMessage();
        }
        runRunnableGetData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the counts refresh after the user comes back from
        // the list activity.
        initData(isFirst);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(UndertakeInspectionActivity.this, UndertakeInspectionListActivity.class);
        // Stays -1 for any view not in the switch, and then no activity is started.
        int flag = -1;
        switch (v.getId()) {
            case R.id.lylt_record_undo1:
            case R.id.lylt_record_undo: {
                // Both unverified tiles open the same list type.
                flag = 1;
                break;
            }
            case R.id.lylt_record_done: {
                flag = 2;
                break;
            }
            case R.id.lylt_recheck_undo: {
                flag = 3;
                break;
            }
            case R.id.lylt_revise_undo: {
                flag = 4;
                break;
            }
            case R.id.ll_initiate_rectify: {
                flag = 5;
                break;
            }
        }
        if (flag != -1) {
            // The list activity reads TYPE with a default of 1 and uses it to pick its fragment.
            intent.putExtra("TYPE", flag);
            startActivity(intent);
        }
    }

    /**
     * The request is only sent here; its result arrives later through onHttpSuccess.
     */
    private void runRunnableGetData(boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingMessage();
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        UndertakeInspectionBean undertakeInspectionBean = new UndertakeInspectionBean();
        baseRequestBean.t = undertakeInspectionBean;
        // The payload is built for the current user's id from LocalStoreSingleton, so counts are
        // per user.
        baseRequestBean.Data = undertakeInspectionBean.getUndertakeInspectionCount(LocalStoreSingleton.getInstance().getUserId());
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData ResponseData, String task) {
        super.onHttpSuccess(ResponseData, task);
        // Other task codes pass only through the base class handler.
        if (task.equals("6908")) {
            List<JSONObject> json = ResponseData.Record;

            LogUtil.e(String.valueOf(json));
            // A null or empty Record leaves the previously shown counts unchanged.
            if (json != null && !json.isEmpty()) {
                // Only the first record is used; any further records are ignored.
                UndertakeCountBean data = JSON.parseObject(json.get(0).toString(), UndertakeCountBean.class);
                setData(data);
            }
        }
    }

}
