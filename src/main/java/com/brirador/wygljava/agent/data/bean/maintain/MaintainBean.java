/*
 * Builds the equipment maintenance requests and holds one returned maintenance record. The
 * requests cover one person's plans, one plan's details, finishing a plan and fetching file
 * information. Every method sets APICode on this object and returns a parameter map, with IDs and
 * statuses written as decimal text.
 */
package com.brirador.wygljava.agent.data.bean.maintain;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 设备保养: 请求本人的保养列表、一条保养的详情, 提交完成保养; 回来的每条为本类
 */
public class MaintainBean extends BBase implements Serializable {
	public long ID;
	public String EquipName;
	public String EquipCode;
	public String Location;
	public String ClassCycName;
	public String ChargeUserName;
	public String BeginDate;
	public String Status;
	public int FinishStatus;
	public String FinishStatusName;
	public String MaintainContent;
	public String Remark;

	public HashMap<String, String> getMaintainList(long userID, String beginDate, String planBeginDate, String planEndDate, Integer finishStatus,
			Integer status, String equipName) {
		APICode = "203030";
		HashMap<String, String> params = getReqData();
		params.put("ChargeUserID", String.valueOf(userID));
		// Null dates and a null name are sent as empty text, so each key is always present.
		params.put("BeginDate", beginDate == null ? "" : beginDate);
		params.put("PlanBeginDate", planBeginDate == null ? "" : planBeginDate);
		params.put("PlanEndDate", planEndDate == null ? "" : planEndDate);
		// finishStatus and status are Integer, so null is possible. Null becomes empty text and
		// any value its decimal form; for example, 2 becomes "2".
		params.put("FinishStatus", finishStatus == null ? "" : String.valueOf(finishStatus));
		params.put("Status", status == null ? "" : String.valueOf(status));
		params.put("EquipName", equipName == null ? "" : equipName);
		return params;
	}

	public HashMap<String, String> getMaintainDetail(long id) {
		APICode = "203031";
		HashMap<String, String> params = getReqData();
		params.put("ID", String.valueOf(id));
		return params;
	}

	/** 完成保养; finishStatus 1 正常完成, 2 异常完成 */
	public HashMap<String, String> finishMaintain(long id, int finishStatus, String remark) {
		APICode = "203032";
		HashMap<String, String> params = getReqData();
		params.put("ID", String.valueOf(id));
		params.put("FinishStatus", String.valueOf(finishStatus));
		// remark is put into the map as given.
		params.put("Remark", remark);
		return params;
	}

	// 按文件ID取文件信息(用于下载图片)
	public HashMap<String, String> getFileInfo(long fileID) {
		APICode = "9902";
		HashMap<String, String> data = super.getReqData();
		// The file is requested by its ID only; the map carries no equipment or plan fields.
		data.put("FileID", String.valueOf(fileID));
		return data;
	}
}
