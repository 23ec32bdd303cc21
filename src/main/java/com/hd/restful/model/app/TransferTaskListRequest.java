/*
 * Names the task, by its task id, whose possible handover people are wanted.
 */
package com.hd.restful.model.app;

public class TransferTaskListRequest {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
