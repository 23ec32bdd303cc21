/*
 * Shows the patrol points of one task with totals for all, normal and exception points, and lets
 * the user filter the list by those three tabs. onCreate loads the task by the id passed from
 * startActivity and finishes the screen if no record exists. Otherwise it counts exception results
 * to fill the header and builds the list adapter. onClick swaps the adapter's data to the full
 * list or to lazily loaded normal or exception lists, and updateHeadView highlights the chosen
 * tab. Both initPresenter and initView return null, so no presenter or view contract backs this
 * screen.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.CurrentTaskAdapter;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.HistoryItemTaskAdapter;
import com.hd.patrolsdk.utils.app.OtherUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryItemActivity extends BaseActivity implements View.OnClickListener{

    RecyclerView sign_ry;
    RelativeLayout no_data_rr;
    /**
     * Declared as CurrentTaskAdapter but created as HistoryItemTaskAdapter in initRy; onClick
     * swaps its data between the three lists.
     */
    private CurrentTaskAdapter mXunGengRyAdapter;
    private TextView mHeadAllNumTv;
    private TextView mHeadOkNumTv;
    private TextView mHeadExceptNumTv;
    private ViewGroup mHeadFilter;
    private ImageView checkImage;
    private PatrolTaskDB patrolTaskDB;

    /**
     * Every point of the task, loaded once in onCreate; it backs the all tab and the header
     * totals.
     */
    private List<PatrolPointDB> mDatas;     // 数据源
    /**
     * Filled on the first exception-tab click and reused afterwards. If the query returns an empty
     * list, it is fetched again on the next click.
     */
    private List<PatrolPointDB> mExceptionDatas = new ArrayList<>();
    /**
     * Loaded lazily in the same way as the exception list, and holds only points with result type
     * "1".
     */
    private List<PatrolPointDB> mNormalDatas = new ArrayList<>();
    private boolean isCheckException = false;

    /**
     * The id travels under the "taskId" extra that onCreate reads.
     */
    public static void startActivity(Context context, String taskid){
        Intent intent =new Intent(context, HistoryItemActivity.class);
        intent.putExtra("taskId", taskid);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_patrol_histroy_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign_ry = findViewById(R.id.sign_ry);
        no_data_rr=  findViewById(R.id.no_data_rr);
        mHeadOkNumTv = (TextView) findViewById(R.id.head_ok_num_tv);
        mHeadAllNumTv = (TextView) findViewById(R.id.head_all_num_tv);
        mHeadExceptNumTv = (TextView) findViewById(R.id.head_except_num_tv);
        mHeadFilter = (ViewGroup) findViewById(R.id.history_show_filter);
        // The empty-state view is hidden up front, and nothing in this class shows it again.
        this.no_data_rr.setVisibility(View.GONE);

        String taskId = getIntent().getStringExtra("taskId");

        patrolTaskDB = PatrolTaskManager.get().getPatrolTask(taskId);
        // Without a task record the screen closes. Finish is posted to the view's queue, so it
        // runs after onCreate returns, and the early return skips the counting and adapter setup
        // that read the task.
        if (patrolTaskDB == null) {
            no_data_rr.post(()->{
                this.supportFinishAfterTransition();
            });
            mHeadFilter.setVisibility(View.GONE);
            return;
        } else {
            mHeadFilter.setVisibility(View.VISIBLE);
        }

        mDatas = PatrolPointManager.get().getPatrolPointListNoPlanTime(taskId);
        int exceptionCount = 0;
        // With no points, the header texts keep their layout values and exceptionCount stays 0.
        if (!mDatas.isEmpty()) {
            for (PatrolPointDB p : mDatas) {
                // Result types "2", "3", "0" and "5" count as exceptions, and any other value
                // counts as normal. With 10 points, 3 of them of those types, the header reads 10
                // all, 3 exception and 7 normal.
                if (TextUtils.equals("2", p.getResultType()) || //未到
                        TextUtils.equals("3", p.getResultType()) ||  //缺卡
                        TextUtils.equals("0", p.getResultType()) ||  //未巡
                        TextUtils.equals("5", p.getResultType()) ) { //设备异常
                    exceptionCount++;
                }
            }

            mHeadAllNumTv.setText(Integer.toString(mDatas.size()));
            mHeadExceptNumTv.setText(Integer.toString(exceptionCount));
            mHeadOkNumTv.setText(Integer.toString(mDatas.size() - exceptionCount));
        }

        // The feedback view is hidden only when there are no exception points and the task status
        // is "3".
        if(exceptionCount == 0){
            if ("3".equals(patrolTaskDB.getTaskStatus())) {
                findViewById(R.id.history_finish_feedback).setVisibility(View.GONE);
            }
        }

        topTitleView.setText(OtherUtils.trimTaskName(patrolTaskDB.getTaskName()));
        initRy();
    }

    private void initRy() {
        sign_ry.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the full list, matching the all tab.
        mXunGengRyAdapter = new HistoryItemTaskAdapter(R.layout.history_task_item, mDatas, true);

        // The adapter receives the end time as a string converted from milliseconds.
        mXunGengRyAdapter.setTaskEndTime(TimeUtils.millis2String(patrolTaskDB.getEndTime()));
        initHead(mXunGengRyAdapter);
        sign_ry.setAdapter(mXunGengRyAdapter);
    }

    /**
     * Fills the exception message with the abnormal reason stored on the task record.
     */
    private void initHead(CurrentTaskAdapter adapter){
        TextView exception_message = findViewById(R.id.exception_message);
        exception_message.setText(patrolTaskDB.getAbnormalReason());
    }

    @Override
    public void onClick(View v) {
        // Only the three header counters switch the list, and their ids decide which data set goes
        // to the adapter. The header is restyled before the data changes.
        if(v.getId() == R.id.head_all_num_tv || v.getId() == R.id.head_ok_num_tv || v.getId() == R.id.head_except_num_tv) {
            updateHeadView((TextView)v);

            if (v.getId() == R.id.head_all_num_tv) {
                mXunGengRyAdapter.setNewData(mDatas);
            } else if (v.getId() == R.id.head_ok_num_tv) {
                if(mNormalDatas.isEmpty()) {
                    mNormalDatas = PatrolPointManager.get().getPatrolPointListByResultType(patrolTaskDB.getTaskId(), "1"); //1:已巡
                }
                mXunGengRyAdapter.setNewData(mNormalDatas);
            } else if (v.getId() == R.id.head_except_num_tv) {
                if(mExceptionDatas.isEmpty()) {
                    mExceptionDatas = PatrolPointManager.get().getExceptionPatrolPointListNoPlanTime(patrolTaskDB.getTaskId());
                }
                mXunGengRyAdapter.setNewData(mExceptionDatas);
            }
        }
    }
    /**
     * Maps the clicked counter to an index: 0 for all, 1 for normal, 2 for exception, and 0 for
     * anything else. The counter and label at that index turn black and the others gray, and only
     * the matching underline stays visible.
     */
    private void updateHeadView(TextView numTv){
        TextView[] numTvs = {mHeadAllNumTv, mHeadOkNumTv, mHeadExceptNumTv};    //数量布局
        TextView[] descTvs = {(TextView) findViewById(R.id.head_all_desc_tv), (TextView) findViewById(R.id.head_ok_desc_tv), (TextView) findViewById(R.id.head_except_desc_tv)};    //描述布局
        View[] signViews = {findViewById(R.id.all_selected_sign), findViewById(R.id.ok_selected_sign), findViewById(R.id.exception_selected_sign)}; //底部选中标志
        int selectedColor = getResources().getColor(R.color.text_color_black_1);
        int unSelectedColor = getResources().getColor(R.color.text_color_gray_1);


        int selectIndex = 0;
        // Compares view references rather than ids, so numTv must be one of the three header
        // fields to select tab 1 or 2.
        if(mHeadOkNumTv == numTv){
            selectIndex = 1;
        } else if(mHeadExceptNumTv == numTv){
            selectIndex = 2;
        }

        for(int i=0; i < numTvs.length; i++){
            if(selectIndex == i) {
                numTvs[i].setTextColor(selectedColor);
            } else {
                numTvs[i].setTextColor(unSelectedColor);
            }
        }
        for(int i=0; i < descTvs.length; i++){
            if(selectIndex == i){
                descTvs[i].setTextColor(selectedColor);
            } else {
                descTvs[i].setTextColor(unSelectedColor);
            }
        }
        for(int i=0; i < signViews.length; i++){
            if(selectIndex == i){
                signViews[i].setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the space of unselected underlines, so the tabs keep their
                // layout.
                signViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The base class receives null from both this method and initView.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

}
