/*
 * Sends equipment inspection requests with prefix() returning "Build", so every code becomes
 * "Build" plus the same number.
 */
package com.brirador.wygljava.agent.data.bean.equipBuild;

/**
 * 楼宇巡检的服务器请求: 同设备巡检, 接口代码加 "Build" 前缀
 */
public class B_InspectTask extends com.brirador.wygljava.agent.data.bean.equip.B_InspectTask {

	@Override
	protected String prefix() {
		return "Build";
	}
}
