/*
 * One visa sheet row, keyed by the long ID.
 */
package com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet;

import java.io.Serializable;

/**
 * 维修签证单列表一条
 */
public class MaintenanceVisaSheetListData implements Serializable {
	public long ID;
	public String CustomerRoomName;
	public String ServiceContent;
	/**
	 * Numeric state; ServiceStateName holds its display text.
	 */
	public int ServiceState;
	public String ServiceStateName;
	public String CreateDate;
}
