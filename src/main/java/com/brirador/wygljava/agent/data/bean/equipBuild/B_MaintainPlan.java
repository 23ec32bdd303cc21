/*
 * Sends equipment maintenance requests with prefix() returning "Build", so each code becomes
 * "Build" plus the same number.
 */
package com.brirador.wygljava.agent.data.bean.equipBuild;

/**
 * 楼宇保养的服务器请求: 同设备保养, 接口代码加 "Build" 前缀
 */
public class B_MaintainPlan extends com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan {

	@Override
	protected String prefix() {
		return "Build";
	}
}
