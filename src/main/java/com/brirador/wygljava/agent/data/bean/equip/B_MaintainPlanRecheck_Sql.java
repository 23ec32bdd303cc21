package com.brirador.wygljava.agent.data.bean.equip;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.List;
/**
 * B_MaintainPlanRecheck_Sql
 */
public class B_MaintainPlanRecheck_Sql extends DatabaseHelperBase {

	public ReturnCodeE deleteAll() {
		return null;
	}

	public List<MaintainPlanE> getByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public long getCountByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return 0;
	}

	public Object getByQuery_Upload(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public Object Callback_Upload(List p0) {
		return null;
	}

	public Object Save_Down(List<MaintainPlanE> p0) {
		return null;
	}

	public List<MaintainPlanItemE> getByQuery_Item(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public List<MaintainPlanMaterialE> getByQuery_Material(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}
}
