package com.brirador.wygljava.agent.data.bean.equipBuild;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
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

	public HashMap<String, Object> getMaterial(long p0) {
		return null;
	}
}
