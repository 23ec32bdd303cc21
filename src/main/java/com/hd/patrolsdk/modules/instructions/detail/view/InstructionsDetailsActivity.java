/*
 * Shows one task and lets the user open the feedback screen while the task is open. onCreate reads
 * the task from the extras as a JSON string, an InsTask or a Parcelable under "message". It
 * converts the data to a TaskDetailBean, closes the screen if that fails, and fills the views. The
 * handle button passes the bean on to InstructionsFeedbackActivity. Any return from feedback
 * closes this screen with RESULT_OK so the caller can refresh.
 */
package com.hd.patrolsdk.modules.instructions.detail.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.modules.config.EventTypeMapping;
import com.hd.patrolsdk.modules.instructions.feedback.view.InstructionsFeedbackActivity;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.utils.time.TimeUtils;

/**
 * 指令详情: shows one task (given as "task_data", JSON or an InsTask, or as "message") and, while
 * it is not finished, opens the feedback screen to finish it.
 */
public class InstructionsDetailsActivity extends BaseActivity {
    /**
     * Request code for the feedback screen, checked in onActivityResult.
     */
    private static final int REQUEST_FEEDBACK = 207;
    private TaskDetailBean mTask;

    @Override
    protected int layoutId() {
        return R.layout.activity_instructions_details;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopTitle("任务详情");
        Intent intent = getIntent();
        // The string form is tried first. A Parcelable under the same key reads as null here, so
        // the lookup falls through to the Parcelable extras.
        Object data = intent.getStringExtra("task_data");
        if (data == null) {
            Parcelable p = intent.getParcelableExtra("task_data");
            data = p != null ? p : intent.getParcelableExtra("message");
        }
        // InsTask and TaskDetailBean share their field names, so both read into one bean.
        mTask = data instanceof String ? new Gson().fromJson((String) data, TaskDetailBean.class)
                : data instanceof InsTask ? new Gson().fromJson(new Gson().toJson(data), TaskDetailBean.class) : null;
        // Data of any other type, or none, leaves mTask null, and the screen closes at once.
        if (mTask == null) {
            finish();
            return;
        }
        // An InsTask without an event time shows its send time instead.
        if (data instanceof InsTask && mTask.getEventTime() == 0) {
            mTask.setEventTime(((InsTask) data).getSendTime());
        }
        // The task counts as finished when the caller says so or when its status is 3 or more. The
        // finished state sets the label and hides the handle button.
        boolean finished = intent.getBooleanExtra("isFinish", false) || mTask.getMsgStatus() >= 3;
        ((TextView) findViewById(R.id.instructions_content)).setText(EventTypeMapping.getEventModel(mTask.getEventType()));
        ((TextView) findViewById(R.id.tv_isFinish)).setText(finished ? R.string.instructions_finish : R.string.instructions_unfinish);
        ((TextView) findViewById(R.id.instructions_addr)).setText("地点：" + (mTask.getEventAddr() == null ? "" : mTask.getEventAddr()));
        ((TextView) findViewById(R.id.instructions_time)).setText("时间：" + TimeUtils.timestamp2String(mTask.getEventTime()));
        ImageView img = findViewById(R.id.instructions_img);
        // Shows the fallback icon while loading and when there is no picture or it cannot load.
        Glide.with(this).load(mTask.getPicUrl()).placeholder(R.drawable.icn_no_photo).error(R.drawable.icn_no_photo).into(img);
        View handle = findViewById(R.id.handle_task);
        handle.setVisibility(finished ? View.GONE : View.VISIBLE);
        handle.setOnClickListener(v -> {
            Intent feedback = new Intent(this, InstructionsFeedbackActivity.class);
            // Sends the event id and the whole bean as JSON to the feedback screen.
            feedback.putExtra(InstructionsFeedbackActivity.BUNDLE_MESSAGE_ID, mTask.getEventId());
            feedback.putExtra(InstructionsFeedbackActivity.BUNDLE_SYSTEMINSTRUCTIONSDB, new Gson().toJson(mTask));
            startActivityForResult(feedback, REQUEST_FEEDBACK);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from feedback, including a cancel, closes this screen with RESULT_OK.
        if (requestCode == REQUEST_FEEDBACK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
