/*
 * RecordFileID is a single string while RecordFileList is an array; both stay null until filled.
 */
package com.brirador.wygljava.agent.data.entity.dailyReport;

import java.io.Serializable;

/**
 * 工作日报: 某人某日的日报内容、附件 (RecordFileID 为附件 ID, RecordFileList 为文件 ID) 和评论 (RecordMarking)
 */
public class WorkProjectRecordE implements Serializable {
	public int ID;
	public int UserID;
	public String RecordDate;
	public String RecordContent;
	public String RecordMarking;
	public String RecordFileID;
	public String[] RecordFileList;
}
