/*
 * Wraps one TaskDetailBean in a public field that the constructor sets.
 */
package com.hd.patrolsdk.modules.instructions.task.bean;

public class TaskClickEvent {

    public TaskDetailBean mTaskDetailBean;

    public TaskClickEvent(TaskDetailBean mTaskDetailBean){
        this.mTaskDetailBean = mTaskDetailBean;
    }
}
