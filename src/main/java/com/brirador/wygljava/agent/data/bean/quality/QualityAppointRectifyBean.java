/*
 * Describes one inspection item that can be given to a rectification person, and builds the
 * requests for that assignment. The get methods set a code, take the base parameter map and add
 * the QualityRecordID. The update methods turn the checked items of a list into one map each.
 * Codes 6320 and 6321 serve one flow, and 6322 and 6323 serve the delayed-review flow, with
 * otherwise identical logic.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityAppointRectifyBean extends BBase {
	public int ID;
	public int ParentID;
	public String AncestorName;
	public String ItemName;
	public String CheckRemark;		//复查意见
	public boolean isCheck;			//选中
	public int ReviseUserID;
	public String ReviseUserName;	//整改人名字

	public QualityAppointRectifyBean() {
	}

	public HashMap<String, String> getAppointRectify(long qualityRecordID) {
		APICode = "6320";
		HashMap<String, String> param = super.getReqData();
		param.put("QualityRecordID", "" + qualityRecordID);
		return param;
	}

	public List<Map<String, Object>> updateRectifyUser(List<QualityAppointRectifyBean> list, long qualityRecordID, int reviseUserID) {
		APICode = "6321";
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		for (QualityAppointRectifyBean bean : list) {
			// Only items with isCheck true produce a row. For example, three items with two
			// checked give two maps that share the same QualityRecordID and ReviseUserID, and no
			// checked items give an empty list. The base map is not used here, so each row carries
			// only these three string fields.
			if(bean.isCheck){
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("ID", "" + bean.ID);
				data.put("QualityRecordID", "" + qualityRecordID);
				data.put("ReviseUserID", "" + reviseUserID);
				datas.add(data);
			}
		}
		return datas;
	}

	/**
	 *  延迟复查获取验收项
	 */
	public HashMap<String, String> getAppointRectifyOther(long qualityRecordID) {
		APICode = "6322";
		HashMap<String, String> param = super.getReqData();
		param.put("QualityRecordID", "" + qualityRecordID);
		return param;
	}

	/**
	 * 指定操作人（延期复查）
	 */

	public List<Map<String, Object>> updateRectifyUserOther(List<QualityAppointRectifyBean> list, long qualityRecordID, int reviseUserID) {
		APICode = "6323";
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		for (QualityAppointRectifyBean bean : list) {
			if(bean.isCheck){
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("ID", "" + bean.ID);
				data.put("QualityRecordID", "" + qualityRecordID);
				data.put("ReviseUserID", "" + reviseUserID);
				datas.add(data);
			}
		}
		return datas;
	}

}
