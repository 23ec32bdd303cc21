/*
 * Serves building maintenance rechecks from an equip.B_MaintainPlanRecheck_Sql opened on its own
 * file, so building and equipment rechecks never share rows. Almost every method passes straight
 * through. Only getByQuery converts, turning rows into equipBuild.MaintainPlanE objects through a
 * JSON round trip. Items, materials and upload records come back in the equipment types.
 */
package com.brirador.wygljava.agent.data.bean.equipBuild;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼宇保养抽查的本地库: 同设备保养抽查的表, 存在楼宇自己的库里, 结果转成楼宇保养实体
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class B_MaintainPlanRecheck_Sql {

	private final com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlanRecheck_Sql off;

	public B_MaintainPlanRecheck_Sql(Context context) {
		// Passing a name picks the second constructor, so the default equipment recheck file is
		// not used.
		off = new com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlanRecheck_Sql(context, "wygl_build_maintain_recheck.db");
	}

	public ReturnCodeE deleteAll() {
		return off.deleteAll();
	}

	public List<MaintainPlanE> getByQuery(GetListByQueryE queryE, ReturnCodeE rc) {
		List<?> list = off.getByQuery(queryE, rc);
		// The result is made of converted copies, not the wrapped helper's objects. A null list
		// becomes an empty one.
		return list == null ? new ArrayList<MaintainPlanE>() : JSON.parseArray(JSON.toJSONString(list), MaintainPlanE.class);
	}

	public int getCountByQuery(GetListByQueryE queryE, ReturnCodeE rc) {
		return off.getCountByQuery(queryE, rc);
	}

	public List<MaintainPlanE_Save> getByQuery_Upload(GetListByQueryE queryE, ReturnCodeE rc) {
		return off.getByQuery_Upload(queryE, rc);
	}

	public ReturnCodeE Callback_Upload(List list) {
		// The raw List is cast without checking its elements. They must be MaintainPlanE_Save
		// records, as returned by getByQuery_Upload.
		return off.Callback_Upload((List<MaintainPlanE_Save>) list);
	}

	public ReturnCodeE Save_Down(List<MaintainPlanE> list) {
		// The building plans are handed over through a raw cast, with no conversion.
		return off.Save_Down((List) list);
	}

	public List<MaintainPlanItemE> getByQuery_Item(GetListByQueryE queryE, ReturnCodeE rc) {
		return off.getByQuery_Item(queryE, rc);
	}

	public List<MaintainPlanMaterialE> getByQuery_Material(GetListByQueryE queryE, ReturnCodeE rc) {
		return off.getByQuery_Material(queryE, rc);
	}

	public ReturnCodeE SaveRecheck(long ID, int isPass, String content, long userID, String userName, String date) {
		return off.SaveRecheck(ID, isPass, content, userID, userName, date);
	}
}
