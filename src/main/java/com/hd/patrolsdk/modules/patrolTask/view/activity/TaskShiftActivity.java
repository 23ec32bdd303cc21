/*
 * Lists the people the currently executing patrol task can be transferred to. onCreate wires the
 * views and an adapter over mTaskArrayList, then takes the first executing task from
 * PatrolTaskManager. When that task has a non-empty task id, onCreate asks the presenter for
 * transfer candidates. The presenter answers through onSuccess or onFailure, since initView hands
 * it this activity as its view. onSuccess refills the shared list in place and notifies the
 * adapter, so the list instance must never be replaced.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.interfaces.ITaskShiftActivity;
import com.hd.patrolsdk.modules.patrolTask.present.ITaskShiftPresent;
import com.hd.patrolsdk.modules.patrolTask.present.TaskShiftPresent;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.TaskShiftAdapter;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.app.TransferTaskListResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskShiftActivity extends BaseActivity<ITaskShiftPresent, ITaskShiftActivity> implements ITaskShiftActivity, View.OnClickListener, TaskShiftAdapter.ItemOnClickListener {

    private TextView tvPeople;
    /**
     * Starts at 0, so the header reads with 0 people until a non-empty response arrives.
     */
    private int mTotalPeople;
    private RecyclerView rvShiftPeople;
    /**
     * This same instance is handed to TaskShiftAdapter in initRy; it is only cleared and refilled,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<TransferTaskListResponse> mTaskArrayList = new ArrayList<>();
    private TaskShiftAdapter mTaskShiftAdapter;
    private TextView no_data_text;
    private ImageView no_data_image;
    private RelativeLayout no_data_rr;

    @Override
    protected ITaskShiftPresent initPresenter() {
        return new TaskShiftPresent();
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_task_shift;
    }

    /**
     * Null unless PatrolTaskManager reports at least one executing task.
     */
    private PatrolTaskDB mCurExcutingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvPeople = findViewById(R.id.tvPeople);
        tvPeople.setText(getBaseContext().getString(R.string.task_shift_people, mTotalPeople));

        rvShiftPeople = findViewById(R.id.rvShiftPeople);
        no_data_text = findViewById(R.id.no_data_text);
        no_data_image = findViewById(R.id.no_data_image);
        no_data_rr = findViewById(R.id.no_data_rr);

        topTitleView.setText(R.string.task_transfer);
        no_data_text.setText(R.string.no_task_shift_people);
        no_data_image.setImageResource(R.drawable.ic_nohistorytask);
        // initRy runs before the presenter request further down, so mTaskShiftAdapter already
        // exists when onSuccess calls notifyDataSetChanged.
        initRy();
        List<PatrolTaskDB> patrolTaskDBS = PatrolTaskManager.get().getExcutingPatrolTask();
        if (patrolTaskDBS != null && patrolTaskDBS.size() > 0) {
            // Only the first executing task is used, even if several are returned.
            mCurExcutingTask = PatrolTaskManager.get().getExcutingPatrolTask().get(0);
        }

        // The no-data panel shows only when there is no executing task; with a task it is hidden
        // before any candidates have loaded.
        if (mCurExcutingTask == null) {
            no_data_text.setText(R.string.no_task_shift_people);
            no_data_rr.setVisibility(View.VISIBLE);
        } else {
            L.e("UserId: " + mCurExcutingTask.getUserId() + " ,TaskId: " + mCurExcutingTask.getTaskId() + " ,Name: " + mCurExcutingTask.getTaskName());
            no_data_rr.setVisibility(View.GONE);
        }
        // No request is made without a non-empty task id, so a task with an empty id leaves an
        // empty list and a hidden panel.
        if (mCurExcutingTask != null && !TextUtils.isEmpty(mCurExcutingTask.getTaskId())) {
            presenter.getListTransferProperty(mCurExcutingTask.getTaskId());
        }
    }

    private void initRy() {
        rvShiftPeople.setLayoutManager(new LinearLayoutManager(this));
        mTaskShiftAdapter = new TaskShiftAdapter(R.layout.task_shift_item, mTaskArrayList);
        mTaskShiftAdapter.setItemOnClickListener(this);
        rvShiftPeople.setAdapter(mTaskShiftAdapter);
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    protected ITaskShiftActivity initView() {
        return this;
    }


    @Override
    public void onSuccess(List<TransferTaskListResponse> responses) {
        // A null or empty response changes nothing: the count, list and panel keep their current
        // state. With three responses the header is reformatted with 3.
        if (responses != null && responses.size() > 0) {
            mTotalPeople = responses.size();
            tvPeople.setText(getBaseContext().getString(R.string.task_shift_people, mTotalPeople));
            // Clearing and refilling the adapter's own list, then notifying, swaps the rows
            // without building a new adapter.
            mTaskArrayList.clear();
            mTaskArrayList.addAll(responses);
            mTaskShiftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {
        // Shows the panel but leaves any rows already in the list in place.
        no_data_text.setText(R.string.no_task_shift_people);
        no_data_rr.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemOnClickListener(TransferTaskListResponse responses) {
        // A candidate tap currently only logs and redraws the list.
        L.w("弹框");
        mTaskShiftAdapter.notifyDataSetChanged();
    }


}
