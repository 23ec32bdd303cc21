/*
 * Request body pairing a uuid with a subConfigId; both are set only in the constructor and have no
 * accessors.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class MaterialDetailInfoRequest {

    private String uuid;
    private String subConfigId;

    public MaterialDetailInfoRequest(String uuid, String subConfigId) {
        this.uuid = uuid;
        this.subConfigId = subConfigId;
    }
}
