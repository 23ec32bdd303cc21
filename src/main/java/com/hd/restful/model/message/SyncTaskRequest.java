/*
 * Request body for syncing a task. The constructor sets all four private fields at once, and no
 * method changes them afterwards.
 */
package com.hd.restful.model.message;

public class SyncTaskRequest {
    private String eventId;//事件ID
    private int msgType;//任务类型
    private int msgStatus;//协助警情完成任务类型
    private String userId;//接收者

    public SyncTaskRequest(String eventId,int msgType,int msgStatus,String userId){
        this.eventId=eventId;
        this.msgType=msgType;
        this.msgStatus=msgStatus;
        this.userId=userId;
    }
}
