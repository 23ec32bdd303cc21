/*
 * Request body for the payment-user query, holding the court uuid and the house ERP id.
 */
package com.hd.patrolsdk.modules.car.model;

public class PaymentUserFromErpRequest {
    public String courtUuid;
    public String houseErpId;

    public PaymentUserFromErpRequest(String courtUuid, String houseErpId) {
        this.courtUuid = courtUuid;
        this.houseErpId = houseErpId;
    }
}
