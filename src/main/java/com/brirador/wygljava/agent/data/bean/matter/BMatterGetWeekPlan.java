package com.brirador.wygljava.agent.data.bean.matter;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
/**
 * BMatterGetWeekPlan
 */
public class BMatterGetWeekPlan extends BBase implements Serializable {
	public List PrevWeekPlan;
	public List WeekPlan;

	public HashMap<String, Object> getReqData(Object p0, int p1, Object p2, Object p3) {
		return null;
	}
}
