/*
 * Shows the summary screen for a patrol task that ended with exception points. startActivity packs
 * the task id, name, time window and a forced-finish flag into intent extras. On creation,
 * initContent reads them, loads the task and its exception points through the database managers,
 * and falls back to an executing task when no task is found. It then fills the name, time and
 * state views. onClick routes the top-right popup menu (history), the back button and a commit
 * button that passes the task data to ExceptionSignActivity, and onPause closes the popup.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.utils.app.OtherUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PatrolExceptionActivity extends BaseActivity implements View.OnClickListener {
    TextView moreTv;
    PopupWindow popupWindow;
    View popupView;
    boolean forceFinish;
    private long taskStartTime;
    private long taskEndTime;
    private String taskName = "";
    private String taskID;
    /**
     * Starts empty so it stays non-null if the database lookups below throw; a successful lookup
     * replaces it rather than adding to it.
     */
    private List<PatrolPointDB> mExceptionPatrolPointDBList = new ArrayList<>();
    private PatrolTaskDB mPatrolTaskDB;

    /**
     * The extra keys must match those read in initContent; the task id travels under
     * "exceptiondata".
     */
    public static void startActivity(Context context, String taskID, String taskName,boolean forceFinish, long taskStartTime, long taskEndTime) {
        Intent intent = new Intent(context, PatrolExceptionActivity.class);
        intent.putExtra("exceptiondata", taskID);
        intent.putExtra("taskName", taskName);
        intent.putExtra("taskStartTime", taskStartTime);
        intent.putExtra("taskEndTime", taskEndTime);
        intent.putExtra("forceFinish", forceFinish);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    private void initContent() {
        topTitleView.setText("巡更打点");
        topTitleView.setCompoundDrawables(null, null, null, null);
        setRightButton(true, "", R.drawable.icn_more);
        taskName = getIntent().getStringExtra("taskName");
        // A missing extra reads as -1, which fails the positive check below, so the time row is
        // left unset.
        taskStartTime = getIntent().getLongExtra("taskStartTime", -1);
        taskEndTime = getIntent().getLongExtra("taskEndTime", -1);
        forceFinish = getIntent().getBooleanExtra("forceFinish", false);
        taskID = getIntent().getStringExtra("exceptiondata");
        // This lookup sits outside the try block, so an exception thrown here is not caught by it.
        mPatrolTaskDB = PatrolTaskManager.get().getPatrolTask(taskID);
        try {
            if (mPatrolTaskDB != null){
                // Queries with the id stored on the loaded task rather than the raw intent string.
                mExceptionPatrolPointDBList = PatrolPointManager.get().getExceptionPatrolPointList(mPatrolTaskDB.getTaskId());
            }else {
                // Fall back to the currently executing task
                mPatrolTaskDB = PatrolTaskManager.get().getExcutingPatrolTask().get(0);
                // The intent's name and times are overwritten with the fallback task's values so
                // the header describes the task actually loaded.
                taskName = mPatrolTaskDB.getTaskName();
                taskStartTime = mPatrolTaskDB.getStartTime();
                taskEndTime = mPatrolTaskDB.getEndTime();
                mExceptionPatrolPointDBList = PatrolPointManager.get().getExceptionPatrolPointList(mPatrolTaskDB.getTaskId());
            }
        } catch (Exception e) {
        }

        // If the task lookup failed and no executing task was found, the empty catch leaves
        // mPatrolTaskDB null and taskID keeps the value read from the intent.
        if (mPatrolTaskDB != null) {
            taskID = mPatrolTaskDB.getTaskId();
        }
        TextView nameTv = (TextView) findViewById(R.id.task_name_tv);
        nameTv.setText(getResources().getString(R.string.patrol_task_name, taskName != null ? taskName : ""));
        // Both ends must be positive; a zero or the -1 default skips the time row. The text is the
        // start formatted with DEFAULT_FORMAT4, two spaces, then start and end in DEFAULT_FORMAT3
        // joined by a dash.
        if (taskStartTime > 0 && taskEndTime > 0) {
            StringBuffer timeBuffer = new StringBuffer();
            timeBuffer.append(TimeUtils.millis2String(taskStartTime, TimeUtils.DEFAULT_FORMAT4)).
                    append("  ").
                    append(TimeUtils.millis2String(taskStartTime, TimeUtils.DEFAULT_FORMAT3)).
                    append("-").
                    append(TimeUtils.millis2String(taskEndTime, TimeUtils.DEFAULT_FORMAT3));
            TextView timeTv = (TextView) findViewById(R.id.task_time_tv);
            timeTv.setText(getResources().getString(R.string.patrol_task_time, timeBuffer.toString()));
        }
        TextView stateTv = (TextView) findViewById(R.id.task_state_tv);
        if (forceFinish) {
            stateTv.setText(R.string.patrol_task_force_exception_finish);
        } else {
            stateTv.setText(R.string.patrol_task_exception_finish);
        }
        moreTv = (TextView) findViewById(R.id.tv_top_right);
        // The null checks mean a repeated initContent reuses the same inflated view and window
        // instead of building new ones.
        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.dialog_patrol_more, null);
            popupView.findViewById(R.id.history_tv).setOnClickListener(this);
        }
        if (popupWindow == null) {
            // Width is 164dp converted to pixels and height wraps the content; being focusable and
            // outside-touchable lets a tap outside close it.
            popupWindow = new PopupWindow(popupView, OtherUtils.dip2px(this, 164f), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        moreTv.setOnClickListener(this);
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_patrol_exception;
    }

    @Override
    protected IBaseView initView() {
        findViewById(R.id.top_back).setOnClickListener(this);
        // Only wires the back button; no view object is returned.
        return null;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit_btn) {
            // Finishing right after the launch means pressing back on the sign screen does not
            // come back here.
            ExceptionSignActivity.startActivity(PatrolExceptionActivity.this, taskID, taskName, taskStartTime, taskEndTime);
            PatrolExceptionActivity.this.finish();
        } else if (v.getId() == R.id.tv_top_right) {
            // Anchored to the inherited rightTitleView, while the click listener sits on moreTv,
            // found by the same tv_top_right id.
            popupWindow.showAsDropDown(rightTitleView);
        } else if (v.getId() == R.id.history_tv) {
            HistoryTaskActivity.startActivity(this);
        } else if (v.getId() == R.id.top_back) {
            onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the popup when the screen pauses, so it is not still open when the screen is
        // resumed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
