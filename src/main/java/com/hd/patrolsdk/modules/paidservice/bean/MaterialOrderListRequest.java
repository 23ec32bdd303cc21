/*
 * Request body carrying a search name together with the current court uuid.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

import com.hd.patrolsdk.base.service.DefaultDataManager;

public class MaterialOrderListRequest {

    /**
     * The initializer reads the court uuid from the DefaultDataManager singleton each time a
     * request is built, before the constructor body runs.
     */
    private String courtUuid= DefaultDataManager.getsInstance().getCourtUuid();
    private String queryName;

    public MaterialOrderListRequest(String queryName) {
        this.queryName = queryName;
    }
}
