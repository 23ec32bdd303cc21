/*
 * Flat task fields: ids as longs, dates and coordinates as text, and FileID with FileCount for
 * attachments.
 */
package com.brirador.wygljava.agent.data.entity.task;

import java.io.Serializable;

public class HXTaskE implements Serializable {
	public String AddrStr;
	/**
	 * ClassType is text, not a numeric code.
	 */
	public String ClassType;
	public long DepartmentID;
	public String DepartmentName;
	public String EndDate;
	public int FileCount;
	public long FileID;
	public long FollowUserID;
	public long HouseID;
	public long ID;
	public String Latitude;
	public String Longitude;
	public long SendUserID;
	public String StartDate;
	public String TaskContent;
	public int TaskLayer;
	public int TaskTag;
	public String UserIDMac;
}
