/*
 * Plain bean pairing an ERP user id with a user uuid, read and written only through its getters
 * and setters.
 */
package com.hd.patrolsdk.modules.car.model;

public class ErpInfo {

    /**
     * erpUserId : string
     * userUuid : string
     */

    private String erpUserId;
    private String userUuid;

    public String getErpUserId() {
        return erpUserId;
    }

    public void setErpUserId(String erpUserId) {
        this.erpUserId = erpUserId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

}
