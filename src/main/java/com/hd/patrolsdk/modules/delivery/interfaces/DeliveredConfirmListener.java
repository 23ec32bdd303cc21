/*
 * Callback reporting a delivery confirmation with the fields a status update needs.
 */
package com.hd.patrolsdk.modules.delivery.interfaces;

public interface DeliveredConfirmListener {

    void onDeliveredConfirm(String orderNo, String houseId, String courtUuid, String phone, String status);
}
