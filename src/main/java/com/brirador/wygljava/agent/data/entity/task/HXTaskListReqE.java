/*
 * Paged list query; a fresh instance, all zeros, means status all, tag all and range all, but
 * IsDelay 0 is not its all value.
 */
package com.brirador.wygljava.agent.data.entity.task;

import java.io.Serializable;

/**
 * 任务列表查询条件
 */
public class HXTaskListReqE implements Serializable {
    public long UserID;
    public int TaskState;      // 列表页签: 待办、我发起、...
    public int TaskStatus;     // 任务状态, 0 全部
    public int IsDelay;        // 是否延期, 2 全部
    public int TaskTag;        // 任务标签, 0 全部
    public int DateBefore;     // 时间范围, 0 全部
    public int OrderBy;
    public long PrecinctID;
    public int PageIndex;
    public int PageSize;
}
