/*
 * Shows a read-only list of one patrol task's points, picked by a type code carried in the
 * launching intent. startActivity packs the title, task id, end time and type as extras, and
 * onCreate reads them back under the same keys. onCreate then queries PatrolPointManager for one
 * of three things: every point (type 0), points with result type "1" (type 1), or points with
 * result types "2", "3" or "5" (type 2). It sets the title and shows the empty-state panel when
 * nothing comes back. initRcy then binds any points to a CurrentTaskAdapter, passing the task end
 * time so the adapter can fill missing plan times.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.CurrentTaskAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskFinishActivity extends BaseActivity {

    /**
     * Starts as an empty list, but the switch replaces it with whatever the manager returns, so
     * later checks must allow for null as well as empty.
     */
    private List<PatrolPointDB> mListDatas = new ArrayList<>();

    RecyclerView sign_ry;

    RelativeLayout no_data_rr;
    ImageView no_data_image;
    TextView no_data_text;

    private String title;
    private String taskEndTime;
    private String taskId;
    /**
     * Stays -1 when the extra is absent; any value other than 0, 1 or 2 matches no case, so the
     * list stays empty and the no-data panel shows.
     */
    private int type = -1;

    /**
     * The extra keys written here must match the ones onCreate reads; the type decides which point
     * query runs.
     */
    public static void startActivity(Context context, String title, String taskId, String taskEndTime, int type) {
        Intent intent = new Intent(context, TaskFinishActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("title", title);
        intent.putExtra("taskEndTime", taskEndTime);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign_ry = (RecyclerView) findViewById(R.id.sign_ry);
        no_data_rr = (RelativeLayout) findViewById(R.id.no_data_rr);
        no_data_image = (ImageView) findViewById(R.id.no_data_image);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        // The empty-state image and text are set once up front, so the panel is ready whether or
        // not it is made visible below.
        no_data_image.setImageResource(R.drawable.ic_nohistorytask);
        no_data_text.setText(getResources().getString(R.string.no_dot_data));
        title = getIntent().getStringExtra("title");
        taskEndTime = getIntent().getStringExtra("taskEndTime");
        taskId = getIntent().getStringExtra("taskId");
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 0:
                mListDatas = PatrolPointManager.get().getPatrolPointList(taskId);
                break;
            case 1:
                mListDatas = PatrolPointManager.get().getPatrolPointListByResultType(taskId, "1");
                break;
            case 2:
                //异常打卡
                mListDatas = PatrolPointManager.get().getPatrolPointListByResultType(taskId, "2", "3", "5");
                break;
        }
        // topTitleView comes from BaseActivity and shows the title passed in the intent.
        topTitleView.setText(title);
        //如果没有数据 展示没有数据
        if (mListDatas != null && mListDatas.size() > 0) {
            no_data_rr.setVisibility(View.GONE);
        } else {
            no_data_rr.setVisibility(View.VISIBLE);
        }
        initRcy();

    }

    private void initRcy() {
        // With no points the RecyclerView gets no layout manager or adapter at all; only the
        // no-data panel set in onCreate is seen.
        if (mListDatas == null || mListDatas.size() == 0) {
            return;
        }
        sign_ry.setLayoutManager(new LinearLayoutManager(this));
        // Passes taskFinished as false, which the adapter forwards to PatrolStateManager when
        // styling each row's tip.
        CurrentTaskAdapter mAdapter = new CurrentTaskAdapter(R.layout.current_task_item, mListDatas, false);
        mAdapter.setTaskEndTime(taskEndTime);
        sign_ry.setAdapter(mAdapter);
    }
}
