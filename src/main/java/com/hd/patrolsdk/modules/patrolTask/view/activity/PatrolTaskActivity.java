/*
 * Drives the current patrol-task screen. On each resume it asks the presenter for the task with
 * getTaskDatas, and the presenter answers through updateTaskData, which picks the no-task, issued
 * or started layout from the task's status string. While a task runs, a header clock ticks and the
 * point list is shown, with the highlighted row taken from a saved position. Finishing a task
 * either opens PatrolExceptionActivity, or uploads the task and opens SuccessActivity. A cancel
 * event for the loaded task id closes the screen, and a banner counts local tasks still waiting to
 * upload and starts their sync.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.entity.LocationData;
import com.hd.patrolsdk.base.media.WarnToneUtils;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.widget.TaskRecyclerView;
import com.hd.patrolsdk.base.widget.TaskStatusView;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.eventbus.CancelEventBus;
import com.hd.patrolsdk.eventbus.FinishEventBus;
import com.hd.patrolsdk.modules.patrolTask.PatrolSynData;
import com.hd.patrolsdk.modules.patrolTask.blenfc.BleNfcManager;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IPatrolTaskView;
import com.hd.patrolsdk.modules.patrolTask.present.PatrolTaskPresenter;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.CurrentTaskAdapter;
import com.hd.patrolsdk.netty.client.Client;
import com.hd.patrolsdk.utils.app.OtherUtils;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.SPUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当前巡检任务
 */

public class PatrolTaskActivity extends BaseActivity<PatrolTaskPresenter, IPatrolTaskView> implements IPatrolTaskView, View.OnClickListener {

    /**
     * Banner for locally stored tasks that still need uploading; onResume checks its visibility
     * before counting them again.
     */
    protected View historySynView;
    TaskStatusView mTaskStatusView;
    TaskRecyclerView mTaskPointRy;
    View mCurrentTaskHead;
    TextView mCurrentTimeTv;
    PatrolTaskDB mPatrolTaskDB;

    /**
     * Index of the highlighted point. It is read from the "current_position_point" preference on
     * each task update and may be stepped back one by refreshPointStatus.
     */
    private int currentPosition = 0;
    /**
     * Built on the first started-task update and reused after that; exceptionDataSuccess sets it
     * to null so the next update builds a fresh one.
     */
    private CurrentTaskAdapter xunGengRyAdapter;
    private List<PatrolPointDB> mListDatas = new ArrayList<>();
    Disposable clockDisposable;
    /**
     * "-1" marks that no task is loaded, and updateTaskData resets it to that before reading a
     * task. taskID keeps "0" until a task is read, and cancel events are compared against it.
     */
    private String taskState = "-1", startTimeString = "0", taskName = "0", taskID = "0";
    private long endTime = 0;
    /**
     * Set only by setTaskState; decides whether a tap on the status area reloads tasks or starts
     * the current one.
     */
    private boolean isHasTask = false;
    private Long startTime = 0L;

    /**
     * Time of the last accepted finished-with-result call, used by taskFinish to drop repeats
     * within 500 ms; it starts at 0, so the first call always passes.
     */
    private long timeMillis;

    private TextView uploadTaskDataTv;
    PopupWindow popupWindow;
    View popupView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PatrolTaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected PatrolTaskPresenter initPresenter() {
        return new PatrolTaskPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_current_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaskStatusView = (TaskStatusView) findViewById(R.id.task_status_view);
        mTaskPointRy = (TaskRecyclerView) findViewById(R.id.task_recycler_view);
        mCurrentTaskHead = findViewById(R.id.current_task_head);
        mCurrentTimeTv = (TextView) findViewById(R.id.current_time_tv);
        setRightButton(true, "", R.drawable.icn_more);
        rightTitleView.setOnClickListener(this);
        initTopTitle(getString(R.string.patrol_title));
        mTaskStatusView.showTaskView(null, true);
        mTaskPointRy.setOnClickListener(this);
        mTaskStatusView.setOnClickListener(this);
        // Registration lets onReceiverCancelCommand receive CancelEventBus posts.
        EventBus.getDefault().register(this);

        // The popup content and window are built once, and the popup's two rows reuse this
        // activity's onClick.
        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.dialog_patrol_more, null, false);
            popupView.findViewById(R.id.history_tv).setOnClickListener(this);
            popupView.findViewById(R.id.llTaskShift).setOnClickListener(this);
        }

        if (popupWindow == null) {
            // The 164dp width is converted to pixels for the device density; focusable plus
            // outside-touchable makes a tap outside dismiss it.
            popupWindow = new PopupWindow(popupView, OtherUtils.dip2px(this, 164f), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }

        BleNfcManager.getInstance().initBleNfcState((ViewGroup) findViewById(R.id.blenfc_ll));

        // 添加本地待上传的本地任务 start
        List<PatrolTaskDB> unUploadList = PatrolTaskManager.get().getNeedUploadTaskList();
        historySynView = findViewById(R.id.history_syn_parent);
        uploadTaskDataTv = (TextView) findViewById(R.id.upload_task_data_tv);
        // Counting pending uploads here makes the banner right on first display; a non-empty list
        // also starts a sync.
        updateHistorySynView(!unUploadList.isEmpty(), unUploadList.size());
        // 添加本地待上传的本地任务 end
    }

    /**
     * 更新未上传数据条目数
     */
    private void updateHistorySynView(boolean visible, final int count) {
        // Showing the banner also schedules presenter.synLocalTask 200 ms later, so each call with
        // visible=true starts an upload attempt, whose result comes back through
        // setLocalDataSynStatus.
        if (visible) {
            historySynView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.no_sync_tv)).setText(getResources().getString(R.string.task_data_no_syn, Integer.toString(count)));
            // 主动触发上传客户端未上传的任务
            new Handler().postDelayed(() -> {
                presenter.synLocalTask();
            }, 200L);
        } else {
            historySynView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clock stops while paused and is recreated in onResume, where createClock's guard
        // finds a disposed subscription and starts a new one.
        if (clockDisposable != null && !clockDisposable.isDisposed()) {
            clockDisposable.dispose();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断本地有无任务，根据结果设置顶部主标题标题和按钮状态
        if (!PatrolTaskManager.get().hasUnfinishedTask()) {
            setTaskState(false, false);
            mTaskPointRy.setVisibility(View.GONE);
            mCurrentTaskHead.setVisibility(View.GONE);
        } else {
            mCurrentTaskHead.setVisibility(View.VISIBLE);
        }
        // 检查设置定位、蓝牙等等 start
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.checkDeviceSetting(PatrolTaskActivity.this);
                }
            }
        }, 300);
        // 检查设置定位、蓝牙等等 end
        presenter.getTaskDatas();
        createClock();

        // The count is redone only while the banner is hidden, so a banner already shown, with its
        // sync already scheduled, is not triggered again on every resume.
        if (historySynView.getVisibility() != View.VISIBLE) {
            // 数据为隐藏的
            List<PatrolTaskDB> unUploadList = PatrolTaskManager.get().getNeedUploadTaskList();
            if (unUploadList != null && !unUploadList.isEmpty()) {
                updateHistorySynView(true, unUploadList.size());
            }
        }
    }

    /**
     * 创建时钟
     */
    private void createClock() {
        // Returns while a live timer exists, so calls from onResume and from the started-task
        // update never stack timers; a timer starts only when the header is visible.
        if (clockDisposable != null && !clockDisposable.isDisposed()) return;
        if (mCurrentTaskHead.getVisibility() == View.VISIBLE) {
            clockDisposable = RxJavaUtils.observableTimer(20)
                    .subscribe(aLong -> {
                        Calendar calendar = Calendar.getInstance();
                        StringBuffer stringBuffer = new StringBuffer();
                        // The hour is not padded but the minutes are: 9 h 5 min renders as "9:05",
                        // 14 h 30 min as "14:30".
                        stringBuffer.append(calendar.get(Calendar.HOUR_OF_DAY));
                        stringBuffer.append(":");
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            stringBuffer.append("0");
                        }
                        stringBuffer.append(calendar.get(Calendar.MINUTE));
                        mCurrentTimeTv.setText(stringBuffer.toString());


                    });
        }
    }

    @Override
    public void updateTaskData(PatrolTaskDB mPatrolTaskDB) {
        this.mPatrolTaskDB = mPatrolTaskDB;
        // Resetting before the read means a null task leaves no stale status behind.
        taskState = "-1";
        try {
            if (this.mPatrolTaskDB != null) { // 初始化数据 start
                taskState = this.mPatrolTaskDB.getTaskStatus();
                startTime = this.mPatrolTaskDB.getStartTime();
                endTime = this.mPatrolTaskDB.getEndTime();
                taskName = this.mPatrolTaskDB.getTaskName();
                taskID = this.mPatrolTaskDB.getTaskId();
                // The saved index defaults to 0 when the preference was never written.
                currentPosition = (int) SPUtils.get(ApplicationProxy.getInstance(), "current_position_point", 0);
                mListDatas = this.mPatrolTaskDB.getPatrolPointList();
            }
            // Fields are read on the calling thread and all view changes are posted to the main
            // thread. When this already runs on the main thread, the block runs at once, so its
            // exceptions are caught below as well.
            runOnUiThread(() -> {
                if (this.mPatrolTaskDB == null) {
                    setTaskState(false, false);
                    return;
                }
                switch (taskState) {  // 判断任务状态及其UI的更新
                    case "0":  // 未开始
                        setTaskState(false, false);
                        mTaskPointRy.setVisibility(View.GONE);
                        mTaskStatusView.showTaskView(null, true);
                        mCurrentTaskHead.setVisibility(View.GONE);
                        break;
                    case "1":  //下发
                        // An issued task counts as started only when its start time is set and
                        // already past; startTime 0 always gives not started.
                        setTaskState(true, startTime > 0L && startTime < System.currentTimeMillis());
                        mTaskPointRy.setVisibility(View.GONE);
                        mTaskStatusView.showTaskView(this.mPatrolTaskDB, false);
                        mCurrentTaskHead.setVisibility(View.GONE);
                        break;
                    case "2":  // 已开始
                        setTaskState(true, true);
                        mTaskStatusView.hideAllView();
                        mTaskPointRy.setVisibility(View.VISIBLE);
                        mCurrentTaskHead.setVisibility(View.VISIBLE);
                        // The header has just become visible, so the clock can start here if
                        // onResume skipped it.
                        createClock();
                        break;
                }

                // The point list and counters apply only to a started task; every other status,
                // including unmatched ones, stops here.
                if (!TextUtils.equals("2", taskState)) {
                    return;
                }
                if (mListDatas == null || mListDatas.isEmpty()) {
                    mTaskStatusView.showTaskView(null, true);
                    return;
                }
                // Counts of points with result type "1" and with types "2", "3" or "5" come from
                // the database and go to the list header together with the total.
                List<PatrolPointDB> mList_1 = PatrolPointManager.get().getPatrolPointListByResultType(mPatrolTaskDB.getTaskId(), "1");
                List<PatrolPointDB> mList_2 = PatrolPointManager.get().getPatrolPointListByResultType(mPatrolTaskDB.getTaskId(), "2", "3", "5");
                refreshPointStatus();
                mTaskPointRy.refreshHeadView(this.mPatrolTaskDB, mListDatas.size(), mList_1.size(), mList_2.size());
            });
        } catch (Exception e) {
            // Errors are only logged, and whatever UI state was already applied stays.
            L.v("this is ++=updateTaskData+++" + e);
        }
    }

    /**
     * 任务完成更改任务状态
     */
    @Override
    public void taskFinish(boolean finish, boolean isException, PatrolTaskDB db) {
        // finish=true plays an exception or normal tone and hands over to PatrolExceptionActivity;
        // finish=false plays the normal tone, uploads the task and opens SuccessActivity.
        if (finish) {
            long curTimeMillis = System.currentTimeMillis();
            // Calls within 500 ms of the last accepted one are ignored: accepted at 10 000 ms, a
            // call at 10 300 ms is dropped, so the tone and launch happen once.
            if (curTimeMillis - timeMillis < 500)
                return;
            if (isException) { // 完成异常报警
                WarnToneUtils.getInstance().toneMediaPlayer(ApplicationProxy.getInstance(), R.raw.task_exception_finish);
            } else { // 任务完成时报警
                WarnToneUtils.getInstance().toneMediaPlayer(ApplicationProxy.getInstance(), R.raw.task_finish);
            }
            timeMillis = curTimeMillis;
            runOnUiThread(() -> {
                try {
                    mTaskPointRy.setVisibility(View.GONE);
                    // The next screen is launched and this one closed together on the main thread;
                    // failures are swallowed.
                    PatrolExceptionActivity.startActivity(this, taskID, taskName, isException, startTime, endTime);
                    this.finish();
                } catch (Exception ignored) {
                }
            });
        } else {
            // 添加任务完成 提示音
            WarnToneUtils.getInstance().toneMediaPlayer(ApplicationProxy.getInstance(), R.raw.task_finish);
            if (mPatrolTaskDB != null) {
                // 完成后启动上传数据
                PatrolSynData.getInstance().synOneTaskData(mPatrolTaskDB.getTaskId(), new Client.SendDataListener() {
                    @Override
                    public void onSuccess() {
                        if (mPatrolTaskDB != null) {
                            mPatrolTaskDB.setStartUploadTag(-1);
                            mPatrolTaskDB.setMiddleUploadTag(-1);
                            mPatrolTaskDB.setEndUploadTag(-1);
                            PatrolTaskManager.get().insertOrReplace(mPatrolTaskDB);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (mPatrolTaskDB != null) {
                            mPatrolTaskDB.setStartUploadTag(1);
                            mPatrolTaskDB.setMiddleUploadTag(1);
                            mPatrolTaskDB.setEndUploadTag(1);
                            PatrolTaskManager.get().insertOrReplace(mPatrolTaskDB);
                        }
                    }
                });
            }
            // 更新最新任务数据，即使后台数据还没上传成功，本地任务仍算全部完成
            if (presenter != null) presenter.getTaskDatas();
            SuccessActivity.startActivity(PatrolTaskActivity.this);
        }
        // Both branches stop the tone 5 seconds later on the main looper.
        new android.os.Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WarnToneUtils.getInstance().stopRemind();
                    }
                }, 5000);
    }

    /**
     * 设置任务状态
     */
    @Override
    public void setTaskState(boolean isHasTask, boolean isTaskStart) {
        // With a task, the status view shows it and its start state; without one, it shows the
        // empty state.
        this.isHasTask = isHasTask;
        if (this.isHasTask) { // 当有任务时
            mTaskStatusView.showTaskView(mPatrolTaskDB, false);
            mTaskStatusView.setTaskStatusTv(isTaskStart, mPatrolTaskDB);
            if (isTaskStart) {
                // A started task posts FinishEventBus, which closes ShowTaskItemActivity through
                // its subscriber.
                EventBus.getDefault().post(new FinishEventBus(""));
            }
        } else {
            mTaskStatusView.showTaskView(null, true);
        }
    }

    /**
     * 更新Item状态
     */
    private void refreshPointStatus() {
        // Depends on mPatrolTaskDB and a non-empty mListDatas, which updateTaskData checks before
        // calling. The first call builds and attaches the adapter; later calls reuse it and clear
        // its check flag.
        if (xunGengRyAdapter == null) {
            xunGengRyAdapter = new CurrentTaskAdapter(R.layout.current_task_item, mListDatas, false);
            xunGengRyAdapter.setTaskEndTime(TimeUtils.millis2String(mPatrolTaskDB.getEndTime()));
            // If the point just before the saved index has result type "0" or "2", the highlight
            // moves back one: saved index 3 with point 2 of type "0" becomes 2. It steps back at
            // most once per call, and the saved index must not exceed the list size.
            if (currentPosition >= 1
                    && (mListDatas.get(currentPosition - 1).getResultType().equals("0")
                    || mListDatas.get(currentPosition - 1).getResultType().equals("2"))) {
                currentPosition--;
            }
            mTaskPointRy.setAdapter(xunGengRyAdapter);
            xunGengRyAdapter.setCurrentPosition(currentPosition);
            xunGengRyAdapter.notifyDataSetChanged();
        } else {
            if (currentPosition >= 1
                    && (mListDatas.get(currentPosition - 1).getResultType().equals("0")
                    || mListDatas.get(currentPosition - 1).getResultType().equals("2"))) {
                currentPosition--;
            }
            xunGengRyAdapter.setCurrentPosition(currentPosition);
            xunGengRyAdapter.setCheck(false);
            xunGengRyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 定位更新列表
     * @param locationData
     */
    @Override
    public void setLocation(LocationData locationData) {
        // Does nothing until a started task has built the adapter; after that each location
        // re-renders the list.
        if (xunGengRyAdapter != null) {
            xunGengRyAdapter.setLocation(locationData);
            xunGengRyAdapter.setCheck(false);
            xunGengRyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLocalDataSynStatus(final int dataSynStatus) {
        // Status 0 sets the uploading label; 2 restores the upload label and shows a retry toast;
        // 1 hides the banner and shows a success toast; other values change nothing.
        runOnUiThread(() -> {
            if (dataSynStatus == 0) {
                uploadTaskDataTv.setText(R.string.task_data_uploading);
            } else if (dataSynStatus == 2) {
                uploadTaskDataTv.setText(R.string.task_data_upload);
                ToastUtils.showShort(R.string.task_data_reTry);
            } else if (dataSynStatus == 1) {
                historySynView.setVisibility(View.GONE);
                ToastUtils.showShort(R.string.task_data_syn_ok);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The three header counters open TaskFinishActivity for the loaded task with codes 0, 1
        // and 2 and the end time as text; each does nothing before a task is loaded.
        if (view.getId() == R.id.head_all_num_parent) {
            if (mPatrolTaskDB == null) return;
            TaskFinishActivity.startActivity(PatrolTaskActivity.this,
                    getResources().getString(R.string.all_dot),
                    mPatrolTaskDB.getTaskId(),
                    TimeUtils.millis2String(endTime),
                    0);
        } else if (view.getId() == R.id.head_ok_num_parent) {
            if (mPatrolTaskDB == null) return;
            TaskFinishActivity.startActivity(PatrolTaskActivity.this,
                    getResources().getString(R.string.normal_dot),
                    mPatrolTaskDB.getTaskId(),
                    TimeUtils.millis2String(endTime),
                    1);
        } else if (view.getId() == R.id.head_except_num_parent) {
            if (mPatrolTaskDB == null) return;
            TaskFinishActivity.startActivity(PatrolTaskActivity.this,
                    getResources().getString(R.string.exception_dot),
                    mPatrolTaskDB.getTaskId(),
                    TimeUtils.millis2String(endTime),
                    2);
        } else if (view.getId() == R.id.tv_top_right) {
            // The more menu drops below the title's right button, and its rows are handled by the
            // next two branches.
            popupWindow.showAsDropDown(rightTitleView);
        } else if (view.getId() == R.id.history_tv) {
            HistoryTaskActivity.startActivity(PatrolTaskActivity.this);
        } else if (view.getId() == R.id.llTaskShift) {
            startActivity(new Intent(this, TaskShiftActivity.class));
        } else if (view.getId() == R.id.current_task_nothing_parent || view.getId() == R.id.current_task_start_parent) {
            // With no task, the tap only asks the presenter for task data again.
            if (!isHasTask) { // 无巡更任务
                presenter.getTaskDatas();
            } else {
                // 若没有到任务开始时间，提示"任务未开始"
                if (System.currentTimeMillis() < (startTime / 1000 / 60) * 1000 * 60) {
                    Toast.makeText(this, getString(R.string.task_no_start), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 开始巡更任务
                mPatrolTaskDB.setTaskStatus("2");
                presenter.startTask(mPatrolTaskDB);
                // 停止声音播报
                WarnToneUtils.getInstance().stopRemind();
            }
        } else if (view.getId() == R.id.upload_task_data_tv) {
            // Manual retry for pending uploads; progress is reported through
            // setLocalDataSynStatus.
            presenter.synLocalTask();
        }
    }

    @Override
    public void exceptionDataSuccess(boolean isHasTask) {
        // Clearing the position and adapter makes the next started-task update rebuild the list;
        // meanwhile updateTaskData(null) shows the empty state.
        currentPosition = 0;
        xunGengRyAdapter = null;
        updateTaskData(null);
        runOnUiThread(() -> {
            if (!isHasTask) {
                setTaskState(false, false);
                mTaskPointRy.hideAllView(true);
            }
        });
        taskState = "-1";
        // Fresh task data is requested, and the answer arrives in updateTaskData.
        presenter.getTaskDatas();
    }

    //接收后台取消巡更命令
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverCancelCommand(CancelEventBus cancelEvent) {
        L.d("PatrolTaskActivity:onReceiverCancelCommand("+cancelEvent+"):489");
        // Events without a task id are ignored; otherwise the screen closes only when the id
        // equals the loaded taskID, which is "0" before any task loads.
        if (cancelEvent.getTaskId() == null) return;
        Log.d("dev","PatrolTaskActivity:onReceiverCancelCommand("+cancelEvent+"):489 "+cancelEvent.getTaskId()+"  taskID:"+taskID);

        // 收到当前任务的取消命令时
        if (cancelEvent.getTaskId().equals(taskID)) {
            finish();
        }
    }

    @Override
    protected IPatrolTaskView initView() {
        return this;
    }
}
