/*
 * Builds the task requests. The simple ones are string maps taken from the base request, while the
 * ones with a body (new tasks, new steps and the list query) put their payload on a single
 * BaseRequestBean that points back at this object. As a response, the same class carries Code and
 * Summary. Each method overwrites APICode, so the most recent call decides which API the object
 * stands for.
 */
package com.brirador.wygljava.agent.data.bean.task;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.task.HXTaskListReqE;
import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 任务接口BEAN; 作为应答时 Code 为结果(新任务的ID, 小于等于0为失败), Summary 为说明.
 * One BaseRequestBean is reused by the body methods, so take each request before building the next.
 */
public class HX_B_Task extends BBase implements Serializable {
    public long Code;
    public String Summary;

    private BaseRequestBean requestBean = new BaseRequestBean<HX_B_Task>();

    public HX_B_Task() {
        // The bean holds this object itself, so it also sees any later change to APICode.
        requestBean.t = this;
    }

    // 新建任务
    public BaseRequestBean addNewTask(List lstTask) {
        APICode = "6201";
        // lstTask is stored by reference, not copied.
        requestBean.Data = lstTask;
        return requestBean;
    }

    // 任务详情
    public HashMap<String, String> getTaskDetail(long taskID) {
        APICode = "6202";
        HashMap<String, String> data = super.getReqData();
        data.put("TaskID", "" + taskID);
        return data;
    }

    // 指派任务
    public HashMap<String, String> assignTask(long taskID, long fromUserID, long toUserID) {
        APICode = "6204";
        HashMap<String, String> data = super.getReqData();
        data.put("TaskID", "" + taskID);
        data.put("FromUserID", "" + fromUserID);
        data.put("ToUserID", "" + toUserID);
        return data;
    }

    // 新增处理环节(跟进、完成、反馈)
    public BaseRequestBean addTaskStep(TaskStepE step) {
        APICode = "6211";
        requestBean.Data = step;
        return requestBean;
    }

    // 删除处理环节
    public HashMap<String, String> deleleTaskStep(long stepID) {
        // Only the step ID is sent; the task it belongs to is not named.
        APICode = "6212";
        HashMap<String, String> data = super.getReqData();
        data.put("StepID", "" + stepID);
        return data;
    }

    // 任务列表
    public BaseRequestBean getTaskList(HXTaskListReqE req) {
        APICode = "6221";
        requestBean.Data = req;
        return requestBean;
    }

    // 任务台统计
    public HashMap<String, String> getTaskDesk() {
        APICode = "6224";
        return super.getReqData();
    }
}
