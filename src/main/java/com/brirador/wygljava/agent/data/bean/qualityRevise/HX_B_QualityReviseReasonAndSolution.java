package com.brirador.wygljava.agent.data.bean.qualityRevise;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
/**
 * 整改原因与措施的选项 (请求)
 */
public class HX_B_QualityReviseReasonAndSolution extends BBase implements Serializable {

	/** 整改原因与措施的选项 */
	@Override
	public HashMap<String, String> getReqData() {
		APICode = "6141";
		return super.getReqData();
	}
}
