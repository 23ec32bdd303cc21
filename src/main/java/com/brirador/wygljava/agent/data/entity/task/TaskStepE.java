/*
 * One step of a task, linked by TaskID; e.g. StepStatus 2 or 3 counts as done, 1 does not.
 */
package com.brirador.wygljava.agent.data.entity.task;

import java.io.Serializable;

/**
 * 任务的一个处理环节: 操作人、时间、说明与附件; StepStatus 为该环节后的任务状态(2 及以上为已完成)
 */
public class TaskStepE implements Serializable {
    public long ID;
    public long TaskID;
    public String StepName;
    public int StepStatus;
    public String StepStatusName;
    public long OpUserID;
    public String OpUserName;
    public String OpDate;
    public String OpRemark;
    /**
     * Single id for the step's files; PhotoIDs expands it.
     */
    public long FileID;
    /**
     * Comma-separated photo ids of FileID, filled on the client.
     */
    public String PhotoIDs;
}
