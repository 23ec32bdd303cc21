/*
 * Lists the user's past patrol tasks, newest first, and offers to upload tasks still held only
 * locally. onCreate builds the empty list and adapter, counts local tasks waiting for upload to
 * show or hide the sync banner, and asks the presenter for history. The presenter answers through
 * getHistoryTaskBack. Tapping the upload link starts presenter.synLocalTask, whose progress comes
 * back through setLocalDataSynStatus; a successful sync hides the banner and reloads history. A
 * no-network timeout shows a retry view that repeats the same count-and-load steps.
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
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IHistoryTaskActivity;
import com.hd.patrolsdk.modules.patrolTask.model.HistoryTaskBean;
import com.hd.patrolsdk.modules.patrolTask.present.HistoryTaskPresent;
import com.hd.patrolsdk.modules.patrolTask.present.IHistoryTaskPresent;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.HistoryTaskAdapter;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述:历史/我的任务列表
 */

public class HistoryTaskActivity extends BaseActivity<IHistoryTaskPresent, IHistoryTaskActivity> implements IHistoryTaskActivity, View.OnClickListener {

    RecyclerView sign_ry;
    TextView no_data_text;
    ImageView no_data_image;
    RelativeLayout no_data_rr;
    private TextView uploadTaskDataTv;
    /**
     * Sync banner, looked up again on each initHistorySynView call.
     */
    protected View historySynView;

    private HistoryTaskAdapter mHistoryTaskAdapter;
    /**
     * Backing list handed to the adapter in initRy; getHistoryTaskBack clears and refills this
     * same list object.
     */
    private List<HistoryTaskBean> mTaskArrayList = new ArrayList<HistoryTaskBean>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HistoryTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected IHistoryTaskPresent initPresenter() {
        return new HistoryTaskPresent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void timeout(int type) {
        super.timeout(type);
        switch (type) {
            case 2: // 无网络
                showNotNetwork(getResources().getString(R.string.historyTask), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry recomputes the count of tasks waiting for upload, then reloads
                        // history with a flag computed the same way as in onCreate.
                        List<PatrolTaskDB> list = PatrolTaskManager.get().getNeedUploadTaskList();
                        boolean flag = !list.isEmpty();
                        initHistorySynView(flag, list.size());
                        presenter.getHistoryTask(flag);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign_ry = (RecyclerView) findViewById(R.id.sign_ry);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        no_data_image = (ImageView) findViewById(R.id.no_data_image);
        no_data_rr = (RelativeLayout) findViewById(R.id.no_data_rr);
        // The upload link's listener is set here; the uploadTaskDataTv field is assigned later, in
        // initHistorySynView.
        findViewById(R.id.upload_task_data_tv).setOnClickListener(this);

        topTitleView.setText(R.string.historyTask);
        no_data_text.setText(R.string.historyTask_no_data);
        no_data_image.setImageResource(R.drawable.ic_nohistorytask);
        this.no_data_rr.setVisibility(View.GONE);

        // The adapter is set up before the history request, so the callback always has a list and
        // adapter to fill.
        initRy();
        List<PatrolTaskDB> list = PatrolTaskManager.get().getNeedUploadTaskList();
        boolean flag = !list.isEmpty();
        initHistorySynView(flag, list.size());
        // The request carries the flag saying whether local tasks are waiting for upload.
        presenter.getHistoryTask(flag);
    }

    private void initHistorySynView(boolean flag, int count) {
        historySynView = findViewById(R.id.history_syn_parent);
        uploadTaskDataTv = findViewById(R.id.upload_task_data_tv);
        // With 3 pending tasks the banner shows, and its text is formatted with "3"; with none,
        // the banner is hidden.
        if(flag) {
            historySynView.setVisibility(View.VISIBLE);
            TextView noTaskSyncView = findViewById(R.id.no_sync_tv);
            noTaskSyncView.setText(getResources().getString(R.string.task_data_no_syn, Integer.toString(count)));
        } else {
            historySynView.setVisibility(View.GONE);
        }
    }

    private void initRy() {
        sign_ry.setLayoutManager(new LinearLayoutManager(this));
        mHistoryTaskAdapter = new HistoryTaskAdapter(R.layout.up_message_fragment_item, mTaskArrayList);
        sign_ry.setAdapter(mHistoryTaskAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.upload_task_data_tv) {
            presenter.synLocalTask();
        }
    }

    @Override
    public void getHistoryTaskBack(List<HistoryTaskBean> arrayList) {
        hideAllTimeoutView();
        // A null or empty result only shows the empty view; the previous list contents and adapter
        // stay as they were.
        if (arrayList != null && arrayList.size() > 0) {
            no_data_rr.setVisibility(View.GONE);
            mTaskArrayList.clear();
            mTaskArrayList.addAll(arrayList);
            // Sorts by the time title parsed with DEFAULT_FORMAT4, comparing t2 to t1. A title
            // that parses to 2000 ms therefore comes before one at 1000 ms, so the newest entry is
            // first.
            Collections.sort(mTaskArrayList, (o1, o2) -> {
                long t1 = TimeUtils.string2Millis(o1.getTimeTitle(), TimeUtils.DEFAULT_FORMAT4);
                long t2 = TimeUtils.string2Millis(o2.getTimeTitle(), TimeUtils.DEFAULT_FORMAT4);
                return Long.compare(t2, t1);
            });

            // A full refresh is used because the whole list was replaced and reordered.
            mHistoryTaskAdapter.notifyDataSetChanged();
        } else {
            no_data_rr.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLocalDataSynStatus(int status) {
        // Status updates are posted to the UI thread, so the views change there whatever thread
        // calls this method.
        runOnUiThread(()->{
            // 0 means uploading. 2 restores the upload text and shows a retry toast. 1 hides the
            // banner and reloads history. Any other value changes nothing.
            if (status == 0) {
                uploadTaskDataTv.setText(R.string.task_data_uploading);
            } else if (status == 2) {
                uploadTaskDataTv.setText(R.string.task_data_upload);
                ToastUtils.showShort(R.string.task_data_reTry);
            } else if (status == 1) {
                historySynView.setVisibility(View.GONE);
                ToastUtils.showShort(R.string.task_data_syn_ok);
                // The reload passes false, matching the banner that was just hidden.
                presenter.getHistoryTask(false); //更新历史的列表数据
            }
        });
    }

    @Override
    protected IHistoryTaskActivity initView() {
        return this;
    }
}
