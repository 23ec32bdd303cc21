package com.brirador.wygljava.agent.data.bean.maintain;
import com.brirador.wygljava.agent.data.bean.BBase;

import android.content.Context;
import java.io.Serializable;
import java.util.HashMap;
/**
 * MaintainBean
 */
public class MaintainBean extends BBase implements Serializable {
	public String EquipName;
	public String EquipCode;
	public String maintain;
	public long ID;
	public String FinishStatusName;
	public String Status;
	public int FinishStatus;
	public String ClassCycName;
	public String ChargeUserName;
	public String BeginDate;
	public String Location;
	public String signIn;

	public HashMap<String, Object> getMaintainList(long p0, String p1, String p2, String p3, Integer p4, Integer p5, String p6) {
		return null;
	}

	public HashMap<String, Object> getArcFaceInfo(Context p0) {
		return null;
	}

	public HashMap<String, Object> getAccountSwitch(Context p0, Object p1, int p2, Object p3, Object p4) {
		return null;
	}

	public HashMap<String, Object> getFileInfo(long p0) {
		return null;
	}
}
