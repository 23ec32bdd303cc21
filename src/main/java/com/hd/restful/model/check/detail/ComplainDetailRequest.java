/*
 * Holds the single uuid of the complaint whose details are requested.
 */
package com.hd.restful.model.check.detail;

public class ComplainDetailRequest {

    public String uuid;

    public ComplainDetailRequest() {

    }

    public ComplainDetailRequest(String uuid) {
        this.uuid = uuid;
    }
}
