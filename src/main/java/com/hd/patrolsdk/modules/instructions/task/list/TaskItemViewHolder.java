/*
 * Child-row holder for TaskListAdapter that adds nothing beyond passing the row view to
 * ChildViewHolder.
 */
package com.hd.patrolsdk.modules.instructions.task.list;

import android.view.View;

import com.hd.patrolsdk.base.widget.expandablerecyclerview.viewholders.ChildViewHolder;

public class TaskItemViewHolder extends ChildViewHolder {
    public TaskItemViewHolder(View itemView) {
        super(itemView);
    }

}
