package com.brirador.wygljava.agent.data.bean.maintenanceVisaSheet;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
/**
 * MiantenanceAbout
 */
public class MiantenanceAbout extends BBase implements Serializable {

	public HashMap<String, Object> getMainActivityData() {
		return null;
	}

	public HashMap<String, Object> getListData(String p0, String p1, String p2, int p3, String p4, int p5) {
		return null;
	}
}
