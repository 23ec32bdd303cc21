/*
 * Request body whose only constructor requires the visitor uuid to look up.
 */
package com.hd.restful.model.visitorInfo;

public class VisitorInfoRequest {
    public String uuid;

    public VisitorInfoRequest(String uuid) {
        this.uuid = uuid;
    }
}
