/*
 * Keeps downloaded maintenance recheck plans and their local recheck results. It reuses the
 * maintenance-plan table and queries of B_MaintainPlan_Sql, in a separate database file. Downloads
 * go through the parent's Save_Down and then have the recheck columns written per plan.
 * SaveRecheck marks a plan as checked, and getByQuery_Upload reads rows as
 * MaintainPlanE_SaveRecheck records.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import android.content.ContentValues;
import android.content.Context;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_SaveRecheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养抽查的本地库: 与保养计划同一套表, 存在单独的库里; 上传的是抽查结果
 */
public class B_MaintainPlanRecheck_Sql extends B_MaintainPlan_Sql {

	public B_MaintainPlanRecheck_Sql(Context context) {
		this(context, "wygl_equip_maintain_recheck.db");
	}

	public B_MaintainPlanRecheck_Sql(Context context, String dbName) {
		// The database name is a parameter so that the building module can keep its own file with
		// the same tables.
		super(context, dbName, null, 1);
	}

	/** 待上传的抽查结果, 元素为 MaintainPlanE_SaveRecheck */
	@Override
	public List<MaintainPlanE_Save> getByQuery_Upload(GetListByQueryE getListByQueryE, ReturnCodeE returnMsgE) {
		List<MaintainPlanE_SaveRecheck> list = getByQuery(getListByQueryE, returnMsgE, "Wygl_Equip_MaintainPlan", MaintainPlanE_SaveRecheck.class);
		// Copying into a List of MaintainPlanE_Save works because each element is a
		// MaintainPlanE_SaveRecheck. A null result from the query becomes an empty list.
		return list == null ? new ArrayList<MaintainPlanE_Save>() : new ArrayList<MaintainPlanE_Save>(list);
	}

	/** 下载的抽查计划: 保养计划的列再加上抽查人和抽查状态 */
	@Override
	public ReturnCodeE Save_Down(List<MaintainPlanE> list) {
		// The parent's result is returned as is. The loop below runs whether or not that call
		// succeeded, and its own update results are not checked.
		ReturnCodeE rc = super.Save_Down(list);
		for (MaintainPlanE e : list) {
			ContentValues cv = new ContentValues();
			cv.put("MonitorUserID", e.MonitorUserID);
			cv.put("MonitorUserName", e.MonitorUserName);
			cv.put("MonitorContent", e.MonitorContent);
			cv.put("MonitorDate", e.MonitorDate);
			cv.put("IsReCheckPass", e.IsReCheckPass);
			cv.put("ReCheckStatus", e.ReCheckStatus);
			cv.put("ReCheckFileCount", e.ReCheckFileCount);
			cv.put("ReCheckFileID", e.ReCheckFileID);
			// Rows are matched by e.ID, so each plan must already have been written by the parent
			// call above.
			update("Wygl_Equip_MaintainPlan", cv, e.ID);
		}
		return rc;
	}

	/** 保存抽查结果: 已抽查, 待上传 */
	public ReturnCodeE SaveRecheck(long ID, int isPass, String content, long userID, String userName, String date) {
		ContentValues cv = new ContentValues();
		cv.put("ReCheckStatus", 1);
		cv.put("IsReCheckPass", isPass);
		cv.put("MonitorContent", content);
		cv.put("MonitorUserID", userID);
		cv.put("MonitorUserName", userName);
		cv.put("MonitorDate", date);
		// IsUpload is reset to 0 on every save, so a result saved again after an upload is flagged
		// as not uploaded.
		cv.put("IsUpload", 0);
		return update("Wygl_Equip_MaintainPlan", cv, ID);
	}
}
