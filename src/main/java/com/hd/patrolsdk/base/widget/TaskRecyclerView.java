/*
 * Compound view that inflates the current_task_doing layout into itself and hosts a vertical list
 * of patrol points with swipeable rows and divider lines. setAdapter has to be called before
 * refreshHeadView. setAdapter stores the adapter and looks up three count labels in the hosting
 * Activity. refreshHeadView then writes the normal, total and exception counts into those labels
 * and pushes the task's point list into the adapter. hideAllView shows or hides the whole widget.
 */
package com.hd.patrolsdk.base.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.model.PatrolTaskDB;
import com.hd.patrolsdk.modules.patrolTask.view.adapter.CurrentTaskAdapter;

public class TaskRecyclerView extends RelativeLayout{

    Context mContext;
    RecyclerView mTaskPointRy;
    TextView mHeadOkNumTv, mHeadAllNumTv, mHeadExceptNumTv;//正常 总共 异常
    View.OnClickListener mListener;
    CurrentTaskAdapter mPatrolRyAdapter;

    public TaskRecyclerView(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    public TaskRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    public TaskRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    /**
     * Inflating with attachToRoot true makes this layout the direct parent of the inflated views,
     * which is what lets initView find the list through findViewById.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.current_task_doing, this,
                true);

        initView();
    }

    /**
     * Must run after inflation, because it looks the list up by id and would get null before. Rows
     * are stacked vertically, and touches go through the swipe handler before the list handles
     * them.
     */
    public void initView() {
        mTaskPointRy = (RecyclerView) findViewById(R.id.patrol_point_ry);
        mTaskPointRy.setLayoutManager(new LinearLayoutManager(mContext));
        mTaskPointRy.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * @param recyclerView
             * @param newState     newState
             *                     SCROLL_STATE_IDLE:                                                                        :停止滚动
             *                     SCROLL_STATE_DRAGGING:                                                          :正在被外部拖拽,一般为用户正在用手指滚动
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            /**
             * @param recyclerView
             * @param dx           dx 水平滚动距离
             * @param dy           dy 垂直滚动距离
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        mTaskPointRy.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mTaskPointRy.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    }

    /**
     * The labels are looked up in the Activity's view tree, not in this view. The context must
     * therefore be an Activity, or the cast throws ClassCastException. Any label id missing from
     * that Activity's content view leaves its field null.
     */
    private void initHead() {
        mHeadOkNumTv = (TextView) ((Activity)getContext()).findViewById(R.id.head_ok_num_tv);
        mHeadAllNumTv = (TextView) ((Activity)getContext()).findViewById(R.id.head_all_num_tv);
        mHeadExceptNumTv = (TextView) ((Activity)getContext()).findViewById(R.id.head_except_num_tv);
    }

    /**
     * The header labels are resolved here, not at construction. This is why refreshHeadView only
     * works after this call.
     */
    public void setAdapter(CurrentTaskAdapter adapter) {
        mPatrolRyAdapter = adapter;
        initHead();
        mTaskPointRy.setAdapter(mPatrolRyAdapter);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setNotifyDataSetChanged() {
    }

    public void showTaskView(PatrolTaskDB taskDB, boolean isNothing) {
    }

    /**
     * Counts are turned into strings by concatenation (okNum 3 becomes "3") because setText(int)
     * would treat an int as a string resource id. taskDBs must be non-null, and
     * notifyDataSetChanged redraws every row of the new list.
     */
    public void refreshHeadView(PatrolTaskDB taskDBs, int allNum, int okNum, int exceptnum) {
        mHeadOkNumTv.setText(okNum + "");
        mHeadAllNumTv.setText(allNum + "");
        mHeadExceptNumTv.setText(exceptnum + "");

        mPatrolRyAdapter.setNewData(taskDBs.getPatrolPointList());
        mPatrolRyAdapter.notifyDataSetChanged();
    }

    /**
     * true makes the widget GONE, so it takes no layout space; false makes it VISIBLE again.
     */
    public void hideAllView(boolean isUpload) {
        if(isUpload) {
            setVisibility(GONE);
        }
        else {
            setVisibility(VISIBLE);
        }
    }
}
