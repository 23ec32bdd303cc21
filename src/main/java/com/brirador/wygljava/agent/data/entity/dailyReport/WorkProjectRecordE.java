package com.brirador.wygljava.agent.data.entity.dailyReport;

import java.io.Serializable;
import java.util.List;
/**
 * WorkProjectRecordE
 */
public class WorkProjectRecordE implements Serializable {
	public String RecordContent;
	public String RecordDate;
	public long UserID;
	public long ID;
	public String RecordMarking;
	public List RecordFileList;
	public long RecordFileID;
}
