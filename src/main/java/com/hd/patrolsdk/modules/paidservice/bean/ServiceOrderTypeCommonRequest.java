/*
 * Pairs a court UUID with an integer type code for a shared request.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: 公用请求实体类
 */
public class ServiceOrderTypeCommonRequest {
    public String courtUuid;
    public int type;

    public ServiceOrderTypeCommonRequest(String courtUuid, int type) {
        this.courtUuid = courtUuid;
        this.type = type;
    }
}
