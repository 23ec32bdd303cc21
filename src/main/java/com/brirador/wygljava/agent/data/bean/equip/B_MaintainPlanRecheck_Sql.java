package com.brirador.wygljava.agent.data.bean.equip;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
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
		super(context, dbName, null, 1);
	}

	/** 待上传的抽查结果, 元素为 MaintainPlanE_SaveRecheck */
	@Override
	public List<MaintainPlanE_Save> getByQuery_Upload(GetListByQueryE getListByQueryE, ReturnCodeE returnMsgE) {
		List<MaintainPlanE_SaveRecheck> list = getByQuery(getListByQueryE, returnMsgE, "Wygl_Equip_MaintainPlan", MaintainPlanE_SaveRecheck.class);
		return list == null ? new ArrayList<MaintainPlanE_Save>() : new ArrayList<MaintainPlanE_Save>(list);
	}
}
