package com.brirador.wygljava.agent.data.entity.equip;

import com.brirador.wygljava.agent.annotation.NoSqlField;

/**
 * @ClassName ServicesE_Return
 *
 */
public class ServicesE_Return {

	/**
	 *	"ServicesID": "82016",
		" ConfirmationForm ": 291   验收单
		" ReportPhoto ": 3035,		现场的申报照片
		" ThirdUnitPhoto ": 4698,	第三方单位照片
		"BusinessID": 8500,
		"PhotoAnnexID": 4567,
		"AcceptancePhoto": 4990,
		"PrecinctID": 515,
		"DealPhoto": 4997 			依申投业处理照片
	 */
	public String ServicesID;
	/**
	 * Attachment and photo fields are numeric IDs, while ServicesID is a String.
	 */
	public long   BusinessID;
	public long   PhotoAnnexID;
	public long   AcceptancePhoto;
	public long   PrecinctID;
	/**
	 * FeedbackFileID below is marked NoSqlField, unlike these fields, so it is left out of SQL
	 * mapping.
	 */
	public long   DealPhoto;
	/** 反馈附件ID **/
	@NoSqlField
	public long   FeedbackFileID;
	/** 验收单 **/
	public long   ConfirmationForm;
	/** 现场的申报照片 **/
	public long   ReportPhoto;
	/** 第三方单位照片 **/
	public long   ThirdUnitPhoto;
}
