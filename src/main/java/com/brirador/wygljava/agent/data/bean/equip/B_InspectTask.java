package com.brirador.wygljava.agent.data.bean.equip;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
/**
 * B_InspectTask
 */
public class B_InspectTask extends BBase implements Serializable {

	public BaseRequestBean task_GetIDList(long p0, Object p1) {
		return null;
	}

	public BaseRequestBean task_GetByQuery(String p0) {
		return null;
	}

	public BaseRequestBean plan_GetByQuery(String p0) {
		return null;
	}

	public BaseRequestBean item_GetByQuery(String p0) {
		return null;
	}

	public BaseRequestBean item_Save(List<CheckItemInspectE_Save> p0) {
		return null;
	}

	public BaseRequestBean plan_Save(List p0) {
		return null;
	}

	public HashMap<String, Object> getEquipInfo(long p0) {
		return null;
	}

	public HashMap<String, Object> getEquipDoc(long p0) {
		return null;
	}
}
