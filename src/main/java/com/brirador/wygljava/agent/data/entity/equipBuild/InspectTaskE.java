package com.brirador.wygljava.agent.data.entity.equipBuild;

/**
 * 楼宇巡检任务: 与设备巡检任务同一结构
 */
public class InspectTaskE extends com.brirador.wygljava.agent.data.entity.equip.InspectTaskE {
}
