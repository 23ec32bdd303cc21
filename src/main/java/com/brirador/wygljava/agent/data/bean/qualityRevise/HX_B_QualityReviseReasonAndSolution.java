/*
 * Describes one revise option, and getReqData requests the full option list under code 6141. The
 * local store saves that list whole and parses it back into this class.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
/**
 * 整改原因与措施的选项 (请求, 也是返回的一项): Type 1 整改原因 (ParentID 为上级原因, 0 为原因类型), 2 整改措施
 * (ParentID 为所属原因, 0 为通用), 3 整改方式
 */
public class HX_B_QualityReviseReasonAndSolution extends BBase implements Serializable {
	public long ID;
	public long ParentID;
	public String Name;
	public int Type;

	/** 整改原因与措施的选项 */
	@Override
	public HashMap<String, String> getReqData() {
		APICode = "6141";
		return super.getReqData();
	}
}
