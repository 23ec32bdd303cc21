/*
 * Compound view that inflates current_task_status and switches between a "no task" panel and a
 * "task started" panel. The started panel shows the task's times, name, status image and a list of
 * its patrol points. showTaskView picks the panel and fills in the times and name. setTaskStatusTv
 * sets the status text and image and builds the point list, and setOnClickListener sends clicks
 * from both panels and the detail label to one listener. Every child view is resolved once in
 * init, so every method depends on the inflated layout holding those ids.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.ShowTaskInfoAdapter;
import com.hd.patrolsdk.utils.app.TimeUtils;

public class TaskStatusView extends RelativeLayout {

    Context mContext;
    /**
     * The two panel roots; after showTaskView exactly one of them is visible.
     */
    RelativeLayout mTaskNothingParentRL, mTaskStartParentRL;
    TextView mTaskStartTimeTv, mTaskStatusTv, mTaskSectionTimeTv, mTaskNameTv, mTaskShowDetailTv;
    RecyclerView mDetailPointRv;
    ImageView mTaskBgImg;
    View.OnClickListener mListener;
    ScrollView scrollview;

    public TaskStatusView(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    public TaskStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    public TaskStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    /**
     * attachToRoot true makes this view the parent of the inflated tree, so the findViewById calls
     * that follow search that tree.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.current_task_status, this,
                true);

        mTaskNothingParentRL = (RelativeLayout) findViewById(R.id.current_task_nothing_parent);
        mTaskStartParentRL = (RelativeLayout) findViewById(R.id.current_task_start_parent);
        mTaskStartTimeTv = (TextView) findViewById(R.id.task_start_time_tv);
        mTaskStatusTv = (TextView) findViewById(R.id.task_status_tv);
        mTaskSectionTimeTv = (TextView) findViewById(R.id.task_start_time_tv);
        mTaskNameTv = (TextView) findViewById(R.id.task_name_tv);
        mTaskShowDetailTv = (TextView) findViewById(R.id.task_show_detail_tv);
        mTaskBgImg = (ImageView) findViewById(R.id.get_task_image);
        mDetailPointRv = (RecyclerView) findViewById(R.id.sign_ry);
        scrollview = (ScrollView) findViewById(R.id.current_task_sv);
    }

    /**
     * When isNothing is true, only the empty panel is shown and taskDB is never read, so it may be
     * null. Otherwise taskDB must be non-null. Its start and end are epoch milliseconds formatted
     * with DEFAULT_FORMAT3, and both go into the two placeholders of the task_time_section string.
     */
    public void showTaskView(PatrolTaskDB taskDB, boolean isNothing) {
        if (isNothing) {
            mTaskNothingParentRL.setVisibility(VISIBLE);
            mTaskStartParentRL.setVisibility(GONE);
        } else {
            mTaskNothingParentRL.setVisibility(GONE);
            mTaskStartParentRL.setVisibility(VISIBLE);

            long startTime = taskDB.getStartTime();
            long endTime = taskDB.getEndTime();

            String taskName = taskDB.getTaskName();
            mTaskStartTimeTv.setText(TimeUtils.millis2String(startTime, TimeUtils.DEFAULT_FORMAT3));
            mTaskSectionTimeTv.setText(mContext.getString(R.string.task_time_section,
                    TimeUtils.millis2String(startTime, TimeUtils.DEFAULT_FORMAT3),
                    TimeUtils.millis2String(endTime, TimeUtils.DEFAULT_FORMAT3)));
            mTaskNameTv.setText(taskName);
        }
    }

    /**
     * Unlike View's own method, this registers nothing on the container itself. The same listener
     * is attached to both panels and the detail label, so it has to tell them apart by the clicked
     * view. Call it after construction, since the child fields are set in init.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
        mTaskNothingParentRL.setOnClickListener(mListener);
        mTaskStartParentRL.setOnClickListener(mListener);
        mTaskShowDetailTv.setOnClickListener(mListener);
    }

    /**
     * Hides both panels but leaves this view itself visible, so it still takes part in layout.
     */
    public void hideAllView() {
        mTaskNothingParentRL.setVisibility(GONE);
        mTaskStartParentRL.setVisibility(GONE);
    }

    /**
     * willStart picks the status text and image pair. The detail label formats the number of
     * patrol points into task_show_info_detail, so five points pass 5. Each call creates a new
     * layout manager and adapter, which replace the previous list content. taskDB and its point
     * list must be non-null.
     */
    public void setTaskStatusTv(boolean willStart, PatrolTaskDB taskDB) {
        if (willStart) {
            mTaskStatusTv.setText(R.string.will_start_task);
            mTaskBgImg.setImageResource(R.drawable.img_click_start);
        } else {
            mTaskStatusTv.setText(R.string.start_task);
            mTaskBgImg.setImageResource(R.drawable.img_immediate_begin);
        }

        mTaskShowDetailTv.setText(mContext.getString(R.string.task_show_info_detail, taskDB.getPatrolPointList().size()));
        mDetailPointRv.setLayoutManager(new LinearLayoutManager(mContext));
        ShowTaskInfoAdapter adapter = new ShowTaskInfoAdapter(R.layout.show_task_info_item, taskDB.getPatrolPointList(), taskDB);
        mDetailPointRv.setAdapter(adapter);
        // After the list is filled, the scroll view is moved smoothly to 20 px from the top.
        scrollview.smoothScrollTo(0, 20);
        scrollview.setFocusable(true);
    }


}
