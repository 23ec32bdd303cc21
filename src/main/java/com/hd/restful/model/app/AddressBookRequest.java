/*
 * Request body naming the address-book level to load by organisation type and node uuid, both
 * strings with getters and setters.
 */
package com.hd.restful.model.app;

/**
 * Organisation type and node uuid of the address-book level to load; both are optional.
 */
public class AddressBookRequest {

    private String orgType;
    private String uuid;

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
