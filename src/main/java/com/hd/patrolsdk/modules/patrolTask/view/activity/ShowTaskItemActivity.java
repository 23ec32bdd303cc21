/*
 * Shows the patrol points of one task, looked up by the "taskId" extra. The title carries the
 * point count, and the list runs ShowTaskInfoAdapter over the task's points with no presenter or
 * view. The screen closes when a FinishEventBus arrives, which PatrolTaskActivity posts once a
 * task is started.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.eventbus.FinishEventBus;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.ShowTaskInfoAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务的具体信息展示界面
 */

public class ShowTaskItemActivity extends BaseActivity {

    RecyclerView sign_ry;

    private PatrolTaskDB mPatrolTaskDB;
    private ShowTaskInfoAdapter mInfoRyAdapter;

    public static void startActivity(Context context, String taskId) {
        Intent intent = new Intent(context, ShowTaskItemActivity.class);
        // The id travels as the "taskId" extra that onCreate reads back.
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_show_task_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign_ry = (RecyclerView) findViewById(R.id.sign_ry);

        String taskId = getIntent().getStringExtra("taskId");
        mPatrolTaskDB = PatrolTaskManager.get().getPatrolTask(taskId);
        // A missing task gives a count of 0, so the title still renders.
        int size = mPatrolTaskDB == null ? 0 : mPatrolTaskDB.getPatrolPointList().size();
        initTopTitle(getString(R.string.task_point_num, size));
        initRy();
    }

    private void initRy() {
        // The layout manager is set even without a task, which leaves an empty list.
        sign_ry.setLayoutManager(new LinearLayoutManager(this));
        // 任务不存在时不设置列表数据
        if (mPatrolTaskDB == null) {
            return;
        }
        mInfoRyAdapter = new ShowTaskInfoAdapter(R.layout.show_task_info_item, mPatrolTaskDB.getPatrolPointList(), mPatrolTaskDB);
        sign_ry.setAdapter(mInfoRyAdapter);
    }

    /**
     * Runs on a background thread because of ASYNC mode, and any FinishEventBus closes this screen
     * whatever task it concerns.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFinishEvent(FinishEventBus finishEventBus) {
        finish();
    }



    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }
}
