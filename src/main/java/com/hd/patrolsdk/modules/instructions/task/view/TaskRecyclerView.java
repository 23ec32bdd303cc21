/*
 * RecyclerView for task lists that installs its own vertical layout manager and TaskListAdapter
 * when constructed. While attached to a window it listens on the default EventBus, and any
 * TaskDetailBean posted there sets isNeedRefresh to mark the list as stale.
 */
package com.hd.patrolsdk.modules.instructions.task.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.hd.patrolsdk.base.widget.list.LoadMoreRecyclerView;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.modules.instructions.task.list.TaskListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskRecyclerView extends LoadMoreRecyclerView {

    public long mStartTs = 0;
    public long mEndTs = 0;
    public  boolean  isNeedRefresh = true;

    public TaskListAdapter mTaskListAdapter;

    public int mOrderItem = 0;

    public TaskRecyclerView(Context context) {
        this(context, null);
        // Runs after the delegated constructor chain has finished, so it replaces any params set
        // there and gives a view built from code MATCH_PARENT in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TaskRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //设置布局管理器
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mTaskListAdapter = new TaskListAdapter(context);
        setAdapter(mTaskListAdapter);
    }

    /**
     * Delivered on the main thread; only the arrival of a TaskDetailBean matters, its content is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(TaskDetailBean task) {
        isNeedRefresh = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach/detach, so the view receives events only while it is on
        // screen and the bus keeps no reference to it once it is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

}
