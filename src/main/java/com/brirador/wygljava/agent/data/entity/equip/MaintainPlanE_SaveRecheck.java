package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 保养抽查结果的上传实体: 保养计划上传实体加上抽查人、抽查意见、是否通过和抽查照片
 */
public class MaintainPlanE_SaveRecheck extends MaintainPlanE_Save {
	public long MonitorUserID;
	public String MonitorContent;
	public String MonitorDate;
	public int IsReCheckPass;
	public int ReCheckStatus;
	public int ReCheckFileCount;
	public long ReCheckFileID;
    public String ID;
}
