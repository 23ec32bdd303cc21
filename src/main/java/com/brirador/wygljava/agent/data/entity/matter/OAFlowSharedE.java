/*
 * One shared flow row; unlike OAFlowTodoE, SerialNum is an int and Flag a String.
 */
package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;
/**
 * 共享流程一条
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
