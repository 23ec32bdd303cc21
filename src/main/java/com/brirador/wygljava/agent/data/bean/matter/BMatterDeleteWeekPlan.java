package com.brirador.wygljava.agent.data.bean.matter;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
/**
 * BMatterDeleteWeekPlan
 */
public class BMatterDeleteWeekPlan extends BBase implements Serializable {

	public HashMap<String, Object> getReqData(int p0, Long p1) {
		return null;
	}
}
