/*
 * Holds one MatterDetailE slot per matter category plus a UserID, and builds the request for that
 * data. getReqData stamps code 253201 onto the inherited APICode and returns the base class's
 * parameter map unchanged. The category fields are plain public slots with no logic of their own.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.matter.matterList.MatterDetailE;

import java.util.HashMap;

public class BMatterInfo extends BBase {
    public int UserID;
    /* 我的服务 */
    public MatterDetailE myServices;
    /* 待接收 */
    public MatterDetailE myWork;
    /* 邮件 */
    public MatterDetailE email;
    /* 信息 */
    public MatterDetailE doc;
    /* 消息 */
    public MatterDetailE message;
    /* 新消息 */
    public MatterDetailE news;
    /* 周工作安排 */
    public MatterDetailE weekPlan;
    /* 任务单 */
    public MatterDetailE matterListB;
    /* 服务单 */
    public MatterDetailE matterListL;
    /* 房屋报修 */
    public MatterDetailE matterListG;
    /* 数据筛查 */
    public MatterDetailE matterListA;
    public MatterDetailE matterListE;
    /* 工程质量 */
    public MatterDetailE myQTask;
    /* 我的整改 */
    public MatterDetailE myQRevise;
    /* 我的复查 */
    public MatterDetailE myQReview;
    /* 我的验收 */
    public MatterDetailE myQCheck;
    /* 审核 */
    public MatterDetailE myMobileAudit;

    public BMatterInfo() {
    }

    @Override
    public HashMap<String, String> getReqData() {
        // The code is assigned before the base call, so it is already set when super.getReqData()
        // builds the map.
        APICode = "253201";
        return super.getReqData();
    }
}
