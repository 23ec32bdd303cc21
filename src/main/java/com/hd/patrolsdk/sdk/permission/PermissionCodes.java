package com.hd.patrolsdk.sdk.permission;

/**
 * 职业编码
 */
public interface PermissionCodes {

    // 巡查权限
    String P_Patrol = "7722A";

    // 巡更权限
    String P_Patrol_1 = "7722C";

    // 代办权限
    String P_Instrotation = "7722B";

    // 放行权限
    String P_PERMITTHROUGH = "7722D";

    // 客服-客服聊天 权限
    String P_CHAT = "7722E";

    // 仓库-小区社群 权限
    String P_COMMUNITY = "7722G";

    // 配送订单 权限
    String P_DELIVERY_ORDERS = "7722I";

    // 货物放行  权限
    String P_GOODS_RELEASE = "7722F";

    // 培训课程  权限
    String P_TRAINNING = "7722H";

    // 已租平台  权限
    String P_RENT_PLATFORM = "7722J";

    // 问题跟踪 权限
    String P_QUESTION_TRACK = "7722K";

}
