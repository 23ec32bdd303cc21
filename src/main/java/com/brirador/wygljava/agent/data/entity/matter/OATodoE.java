/*
 * One unified to-do row; ID and Flag are longs, the state and dates are display text.
 */
package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;

/**
 * 统一待办一条: 流程名、发起人、状态和打开地址 (新版移动端地址 NewMobileUrl)
 */
public class OATodoE implements Serializable {
	public long ID;
	public long Flag;
	public String ProcessName;
	public String CreateUserName;
	public String CreateDate;
	public String TaskStateName;
	public String URL;
	public int IsNewMobile;
	public String NewMobileUrl;
}
