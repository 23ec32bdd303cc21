/*
 * Chooses which helper getHelper builds and which callback slot is used.
 */
package com.hd.patrolsdk.sdk.query;

public enum CommonQueryType {
    // 巡查任务
    TYPE_PATROLTASK,
    TYPE_INSTRUCTION,
    TYPE_PAIDSERVICE
}
