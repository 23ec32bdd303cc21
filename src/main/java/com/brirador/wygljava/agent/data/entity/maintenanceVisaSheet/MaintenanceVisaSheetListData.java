package com.brirador.wygljava.agent.data.entity.maintenanceVisaSheet;

import java.io.Serializable;
/**
 * MaintenanceVisaSheetListData
 */
public class MaintenanceVisaSheetListData implements Serializable {
	public long ID;
}
