/*
 * Supplies a named group of TaskDetailBean children to the expandable adapter. Child count and
 * lookup both read mList, and the group counts as expandable only when that list has entries.
 */
package com.hd.patrolsdk.modules.instructions.task.bean;

import com.hd.patrolsdk.ui.widget.recyclerview.BaseExpandableRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskGroupBean implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<TaskDetailBean>{

    public String mName;
    public List<TaskDetailBean> mList = new ArrayList<>();

    @Override
    public int getChildCount() {
        // A null list counts as zero children instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TaskDetailBean getChildAt(int position) {
        // A position outside the list's range throws IndexOutOfBoundsException from List.get.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public boolean isExpandable() {
        return mList.size() > 0;
    }
}
