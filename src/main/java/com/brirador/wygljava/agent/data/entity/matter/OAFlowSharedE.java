package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;
/**
 * OAFlowSharedE
 */
public class OAFlowSharedE implements Serializable {
	public String CreateUserName;
	public String Title;
	public String CreateDateTimeDisplayStr;
	public String Content;
	public String CreateDepartment;
	public int SerialNum;
	public int UrgentLevel;
	public long ID;
	public String Flag;
}
