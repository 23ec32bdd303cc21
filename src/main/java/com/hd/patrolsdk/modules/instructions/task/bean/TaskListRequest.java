/*
 * Holds the paging, time-range and status-filter values for a task list query. The first
 * constructor carries a user id and the second carries a content string, so only one of the two is
 * filled on any instance.
 */
package com.hd.patrolsdk.modules.instructions.task.bean;

public class TaskListRequest {

    private int pageNo;
    private int pageSize;
    private String courtUuid;
    private String userId;
    private long eventTime;
    private long finishTime;
    private int[] msgInStatus;
    private String content;

    /**
     * Variant that takes a user id; content stays null.
     */
    public TaskListRequest(int pageNo, int pageSize, String userId, long eventTime, long finishTime, int[] msgInStatus) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.courtUuid = courtUuid;
        this.userId = userId;
        this.eventTime = eventTime;
        this.finishTime = finishTime;
        // The array reference is stored as given, so the caller's later changes to it show through
        // here.
        this.msgInStatus = msgInStatus;
    }

    /**
     * Variant that takes a content string; no user id parameter is passed in.
     */
    public TaskListRequest(int pageNo, int pageSize,long eventTime, long finishTime, int[] msgInStatus, String content) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.courtUuid = courtUuid;
        this.userId = userId;
        this.eventTime = eventTime;
        this.finishTime = finishTime;
        this.msgInStatus = msgInStatus;
        this.content = content;
    }
}
