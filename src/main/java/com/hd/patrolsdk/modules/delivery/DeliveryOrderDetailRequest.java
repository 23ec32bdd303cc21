/*
 * Request body naming the single order whose detail the presenter fetches.
 */
package com.hd.patrolsdk.modules.delivery;

public class DeliveryOrderDetailRequest {

    /*
    {
	"orderNo" : "9892"
}
     */

    String orderNo;

    public DeliveryOrderDetailRequest(String orderNo) {
        this.orderNo = orderNo;
    }
}
