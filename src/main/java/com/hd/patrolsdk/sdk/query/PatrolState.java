package com.hd.patrolsdk.sdk.query;

/**
 * Only onduty is produced by the shown query code.
 */
public enum PatrolState {
    // 未出勤
    noduty,
    // 即将巡更
    commingDuty,
    //正在巡更
    onduty,
    // 需要上报
    needReport

}
