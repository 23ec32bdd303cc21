package com.brirador.wygljava.agent.data.bean.equip;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetRecheckIDList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
/**
 * B_MaintainPlan
 */
public class B_MaintainPlan extends BBase implements Serializable {

	public BaseRequestBean getRecheckIDList(MaintainPlanE_GetRecheckIDList p0) {
		return null;
	}

	public BaseRequestBean SaveRecheck(List p0) {
		return null;
	}

	public BaseRequestBean getByIDs(String p0) {
		return null;
	}

	public BaseRequestBean getIDList(List<JSONObject> p0) {
		return null;
	}

	public BaseRequestBean Save(List<MaintainPlanE> p0) {
		return null;
	}

	public HashMap<String, Object> getMaterial(long p0) {
		return null;
	}
}
