package com.brirador.wygljava.agent.data.bean.qualityRevise;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
/**
 * HX_B_QualityReviseReasonAndSolution
 */
public class HX_B_QualityReviseReasonAndSolution extends BBase implements Serializable {

	public HashMap<String, Object> getReqData() {
		return null;
	}
}
