/*
 * Full view of one task with its photo list and step list.
 */
package com.brirador.wygljava.agent.data.entity.task;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.io.Serializable;
import java.util.List;

public class HXTaskDetailE implements Serializable {
    public String CreateDate;
    public long CreateUserID;
    public String CreateUserName;
    public String DepartmentName;
    /**
     * Neither list is initialized, so both stay null until set.
     */
    public List<PhotoE> FileList;
    public long FollowUserID;
    public String FollowUserName;
    public String HouseName;
    public long ID;
    public List<TaskStepE> StepList;
    public String TaskContent;
    public String TaskName;
    /**
     * Numeric status beside its display name.
     */
    public int TaskStatus;
    public String TaskStatusName;
    public int TaskTag;
}
