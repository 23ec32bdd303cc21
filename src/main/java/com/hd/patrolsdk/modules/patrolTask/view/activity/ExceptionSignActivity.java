/*
 * Shows the patrol points of one task that carry exceptions, and uploads them together with a
 * typed reason. startActivity packs the task id, name and time window into intent extras. onCreate
 * reads those extras, loads the task record and its exception points, and hands the list to a
 * RecyclerView adapter whose header shows the task name. The commit button stays disabled until
 * the reason field has non-blank text; a click passes the task and reason to the presenter, which
 * reports back through uploadPointSuccess or uploadFailure. Both callbacks, and the back key, open
 * PatrolTaskActivity and finish this screen.
 */
package com.hd.patrolsdk.modules.patrolTask.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.database.manager.PatrolPointManager;
import com.hd.patrolsdk.database.manager.PatrolTaskManager;
import com.hd.patrolsdk.database.model.PatrolPointDB;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.interfaces.IExceptionSignView;
import com.hd.patrolsdk.modules.patrolTask.present.ExceptionSignPresenter;
import com.hd.patrolsdk.modules.patrolTask.present.IExceptionSignPresenter;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.ExceptionSignAdapter;
import com.hd.patrolsdk.netty.event.SendTaskEvent;
import com.hd.patrolsdk.utils.app.KeyboardUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 异常标记上传列表
 */

public class ExceptionSignActivity extends BaseActivity<IExceptionSignPresenter, IExceptionSignView> implements IExceptionSignView, View.OnClickListener {
    TextView commit_btn;
    RecyclerView exception_rv;

    /**
     * Built once in initRy over mExceptionPatrolPointDBList; it also holds the header view added
     * in initHead.
     */
    private ExceptionSignAdapter mExceptionSignUpLoadAdapter;
    /**
     * Task being reported. It stays null if neither the id lookup nor the executing-task fallback
     * finds a record, and onClick then ignores the commit button.
     */
    private PatrolTaskDB mPatrolTaskDB;
    /**
     * Starts as an empty list so the adapter still gets a non-null list when loading in onCreate
     * throws.
     */
    private List<PatrolPointDB> mExceptionPatrolPointDBList = new ArrayList<>();
    private String taskName = "";
    private long taskStartTime;
    private long taskEndTime;
    EditText etAbnormalReason;
    /**
     * True while the trimmed reason text is empty, that is, while the commit button must stay
     * disabled.
     */
    private boolean canClick;


    @Override
    protected IExceptionSignPresenter initPresenter() {
        return new ExceptionSignPresenter();
    }

    /**
     * The extra keys written here must match those read in onCreate; the task id travels under
     * "exceptiondata".
     */
    public static void startActivity(Context context, String taskId, String taskName, long startTime, long endTime) {
        Intent intent = new Intent(context, ExceptionSignActivity.class);
        intent.putExtra("exceptiondata", taskId);
        intent.putExtra("taskName", taskName);
        intent.putExtra("taskStartTime", startTime);
        intent.putExtra("taskEndTime", endTime);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_exception_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exception_rv = (RecyclerView) findViewById(R.id.exception_rv);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);

        topTitleView.setText(R.string.upload_exception_task_title);
        topTitleView.setCompoundDrawables(null, null, null, null);

        //初始不能点击
        commit_btn.setEnabled(false);
        // The gray background marks the disabled state; afterTextChanged swaps it for the blue one
        // once a reason is typed.
        commit_btn.setBackgroundResource(R.drawable.gradually_color_gray_btn);

        mPatrolTaskDB = PatrolTaskManager.get().getPatrolTask(getIntent().getStringExtra("exceptiondata"));

        taskName = getIntent().getStringExtra("taskName");
        // Missing time extras default to -1.
        taskStartTime = getIntent().getLongExtra("taskStartTime", -1);
        taskEndTime = getIntent().getLongExtra("taskEndTime", -1);
        try {
            // When no task matches the id, the first executing task stands in, and its own name
            // and times replace the extras. If that list is empty, get(0) throws, and the catch
            // leaves mPatrolTaskDB null and the point list empty.
            if (mPatrolTaskDB == null) { //处理极端异常场景
                List<PatrolTaskDB> list = PatrolTaskManager.get().getExcutingPatrolTask();
                mPatrolTaskDB = list.get(0);
                taskName = mPatrolTaskDB.getTaskName();
                taskStartTime = mPatrolTaskDB.getStartTime();
                taskEndTime = mPatrolTaskDB.getEndTime();
            }
            // Runs only once a task record is known; its result replaces the empty default list.
            mExceptionPatrolPointDBList = PatrolPointManager.get().getExceptionPatrolPointList(mPatrolTaskDB.getTaskId());
        } catch (Exception e) {

        }
        // Runs after the lookup so the adapter is built over the loaded list and the header shows
        // the final taskName.
        initRy();
    }

    private void initRy() {
        try {
            exception_rv.setLayoutManager(new LinearLayoutManager(this));
            mExceptionSignUpLoadAdapter = new ExceptionSignAdapter(R.layout.upload_exception_item_layout, mExceptionPatrolPointDBList);
            initHead(mExceptionSignUpLoadAdapter);
            exception_rv.setAdapter(mExceptionSignUpLoadAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the header that shows taskName. The reason field is looked up in the activity
     * layout, not in the header, and its watcher drives the commit button.
     */
    private void initHead(ExceptionSignAdapter adapter) {
        View headView = LayoutInflater.from(ExceptionSignActivity.this).inflate(R.layout.upload_exception_item_head, null);
        TextView mXunGengAllXNumTv = headView.findViewById(R.id.exception_item_title);

        etAbnormalReason = findViewById(R.id.et_abnormal_reason);
        etAbnormalReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit from the trimmed text. Typing only spaces gives
                // canClick true and a disabled gray button, while " a " gives false and an enabled
                // blue one.
                canClick = TextUtils.isEmpty(etAbnormalReason.getText().toString().trim());
                commit_btn.setEnabled(!canClick);
                commit_btn.setBackgroundResource(canClick ? R.drawable.gradually_color_gray_btn : R.drawable.selector_solid_blue_corner_26);
            }
        });

        adapter.addHeaderView(headView);

        // Holds either the extra's name or the fallback task's name, whichever onCreate settled
        // on.
        mXunGengAllXNumTv.setText(taskName);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            onBackPressed();
        } else if (v.getId() == R.id.commit_btn) {
            // Covers the case where onCreate found no task at all.
            if (mPatrolTaskDB == null) return;
            // The reason is sent untrimmed; trimming only decides whether the button is enabled.
            presenter.uploadErrorPointInfo(mPatrolTaskDB, etAbnormalReason.getText().toString());
        }
    }

    @Override
    public void uploadFailure() {
        ToastUtils.showShort(getString(R.string.upload_failure_1));
        // After a failed upload the toast is shown, and the screen still returns to the task list.
        PatrolTaskActivity.startActivity(ExceptionSignActivity.this);
        finish();
    }

    @Override
    public void uploadPointSuccess() {
        L.e("ExceptionSignActivity thread name:" + Thread.currentThread().getName());
        // Subscribers on the default EventBus receive this tagged event as the signal that the
        // exception upload succeeded.
        EventBus.getDefault().post(new SendTaskEvent("upload_xungeng_exception_success"));     //上传异常数据成功
        PatrolTaskActivity.startActivity(ExceptionSignActivity.this);
        finish();
    }

    /**
     * 键盘隐藏监听
     *
     * @param ev
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag or a release never hides the keyboard. The
        // event always goes on to super, so normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 重写返回，回到我的任务
     */
    @Override
    public void onBackPressed() {
        // Back always starts PatrolTaskActivity and finishes, instead of relying on the back
        // stack.
        PatrolTaskActivity.startActivity(ExceptionSignActivity.this);

        finish();

    }

    /**
     * 不拦截EditText触摸事件
     *
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lands outside its
        // window bounds; any other focused view, or none, yields false.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds come from the window position plus size: left 40, top 300, width 600 and
            // height 120 give right 640 and bottom 420.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict. With the bounds above, a touch at (100, 350) is inside
            // and keeps the keyboard, while (100, 500), or a touch exactly on the edge x=40,
            // counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected IExceptionSignView initView() {
        return this;
    }
}
