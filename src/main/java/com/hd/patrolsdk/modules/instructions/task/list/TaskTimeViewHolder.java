/*
 * Header holder whose CheckedTextView checked state follows expand and collapse, through the base
 * adapter's onExpandStatusChanged callback. The cast assumes the header view is a CheckedTextView,
 * as TaskListAdapter builds it.
 */
package com.hd.patrolsdk.modules.instructions.task.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import com.hd.patrolsdk.ui.widget.recyclerview.BaseExpandableRecyclerViewAdapter;

public class TaskTimeViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder{
    public TaskTimeViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
        // 当分组展开或关闭时将调用这个方法
        ((CheckedTextView) itemView).setChecked(isExpanding);
    }
}
