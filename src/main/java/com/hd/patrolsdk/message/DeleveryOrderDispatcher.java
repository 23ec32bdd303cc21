/*
 * Turns new-delivery-order push events into a system notification that opens
 * DeliveryOrderActivity; every other event type only gets the handling in Dispatcher.onMessage.
 */
package com.hd.patrolsdk.message;

import com.hd.patrolsdk.message.core.MessageDesc;
import com.hd.patrolsdk.modules.delivery.view.DeliveryOrderActivity;

import java.util.Random;

public class DeleveryOrderDispatcher extends Dispatcher {
    @Override
    public void dealMessage(String msg, int eventType, String content, String orderNo) {
        if (MessageDesc.EventTypeEnums.DELIVERY_ORDER_NEW_ORDER.getCode() == eventType) {
            showNotifycation(Integer.toString(new Random().nextInt(100000)), content, orderNo, DeliveryOrderActivity.class, null);
        }
    }
}
