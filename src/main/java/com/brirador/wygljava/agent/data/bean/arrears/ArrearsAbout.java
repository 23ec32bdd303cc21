/*
 * Request bean for arrears collection: the list, the detail, the arrears records and submitting a
 * follow-up. Each method sets its API code and extends the base parameter map.
 */
package com.brirador.wygljava.agent.data.bean.arrears;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 欠费催缴接口BEAN
 */
public class ArrearsAbout extends BBase {

	// 催缴列表: type 0 待催缴, 1 已催缴
	public HashMap<String, String> queryArrearsList(int precinctId, int userId, int type, String keyword, String progressStatus,
			String reminderResult, String beginDate, String endDate, int pageIndex) {
		APICode = "5202";
		HashMap<String, String> data = super.getReqData();
		data.put("PrecinctID", "" + precinctId);
		// Overwrites the logged-in UserID placed by getReqData with the userId argument.
		data.put("UserID", "" + userId);
		data.put("Type", "" + type);
		// Null text filters are sent as empty strings, so every key is always present.
		data.put("Keyword", keyword == null ? "" : keyword);
		data.put("ProgressStatus", progressStatus == null ? "" : progressStatus);
		data.put("ReminderResult", reminderResult == null ? "" : reminderResult);
		data.put("BeginDate", beginDate == null ? "" : beginDate);
		data.put("EndDate", endDate == null ? "" : endDate);
		data.put("PageIndex", "" + pageIndex);
		return data;
	}

	// 催缴详情与跟进记录
	public HashMap<String, String> queryArrearsDetailData(long chargeReminderLetterId) {
		APICode = "5203";
		HashMap<String, String> data = super.getReqData();
		// Numeric IDs are sent as decimal strings, so 1024 becomes "1024".
		data.put("ChargeReminderLetterID", "" + chargeReminderLetterId);
		return data;
	}

	// 欠费记录
	public HashMap<String, String> queryArrearsDelayData(long chargeReminderLetterId) {
		APICode = "5204";
		HashMap<String, String> data = super.getReqData();
		data.put("ChargeReminderLetterID", "" + chargeReminderLetterId);
		return data;
	}

	// 提交跟进
	public HashMap<String, String> postArrearsFollowData(long chargeReminderLetterId, int userId, int progressStatus,
			int reminderResult, int rejectResultType, String content, String followDate, long dealUserId) {
		// Here the status fields are taken and sent as numbers, while the list query takes them as
		// text.
		APICode = "5205";
		HashMap<String, String> data = super.getReqData();
		data.put("ChargeReminderLetterID", "" + chargeReminderLetterId);
		// As in the list query, this replaces the logged-in user ID from the base map.
		data.put("UserID", "" + userId);
		data.put("ProgressStatus", "" + progressStatus);
		data.put("ReminderResult", "" + reminderResult);
		data.put("RejectResultType", "" + rejectResultType);
		data.put("Content", content == null ? "" : content);
		data.put("FollowDate", followDate == null ? "" : followDate);
		data.put("DealUserID", "" + dealUserId);
		return data;
	}
}
