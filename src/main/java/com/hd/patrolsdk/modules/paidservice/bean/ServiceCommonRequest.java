/*
 * Request body carrying one court uuid in a public field that the constructor sets.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class ServiceCommonRequest {
    public String courtUuid;

    public ServiceCommonRequest(String courtUuid) {
        this.courtUuid = courtUuid;
    }
}
