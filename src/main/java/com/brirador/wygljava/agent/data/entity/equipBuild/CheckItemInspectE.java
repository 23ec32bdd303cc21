package com.brirador.wygljava.agent.data.entity.equipBuild;

/**
 * 楼宇巡检的检查项: 与设备巡检检查项同一结构
 */
public class CheckItemInspectE extends com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE {
}
