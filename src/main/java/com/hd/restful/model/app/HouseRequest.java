/*
 * Request carrying a single organisation uuid, null until setOrgUuid is called.
 */
package com.hd.restful.model.app;

public class HouseRequest {

    private String orgUuid;

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }
}
