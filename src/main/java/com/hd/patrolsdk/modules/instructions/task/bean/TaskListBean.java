/*
 * Wraps one page of task results: total holds the overall count and rows holds the TaskDetailBean
 * objects of this page.
 */
package com.hd.patrolsdk.modules.instructions.task.bean;

import java.util.List;

/**
 * A page of tasks as the task list calls return it.
 */
public class TaskListBean {
    private int total; // 总数
    /**
     * Null until set; callers that iterate it need a null check.
     */
    private List<TaskDetailBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TaskDetailBean> getRows() {
        return rows;
    }

    public void setRows(List<TaskDetailBean> rows) {
        this.rows = rows;
    }
}
