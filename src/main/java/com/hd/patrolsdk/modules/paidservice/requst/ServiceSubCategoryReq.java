/*
 * Request for the subcategories under parentCode within courtUuid; both are fixed at construction.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceSubCategoryReq {
    private String courtUuid;
    private String parentCode;

    public ServiceSubCategoryReq(String courtUuid, String parentCode) {
        this.courtUuid = courtUuid;
        this.parentCode = parentCode;
    }
}
