/*
 * Request body holding a single userUuids string, set only by the constructor.
 */
package com.hd.patrolsdk.modules.car.model;

public class QueryErpInfoRequest {

    private String userUuids;

    public QueryErpInfoRequest(String userUuids) {
        this.userUuids = userUuids;
    }
}
