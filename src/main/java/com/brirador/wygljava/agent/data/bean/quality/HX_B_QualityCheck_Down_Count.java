package com.brirador.wygljava.agent.data.bean.quality;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
/**
 * HX_B_QualityCheck_Down_Count
 */
public class HX_B_QualityCheck_Down_Count extends BBase implements Serializable {
	public int TaskCount;

	public HashMap<String, Object> getDownCount() {
		return null;
	}
}
