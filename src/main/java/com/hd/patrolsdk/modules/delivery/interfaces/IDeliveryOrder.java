/*
 * View contract for DeliveryOrderPresenter: one success and one failure callback for each of its
 * three requests: list, detail and status update. Failures carry no message. The presenter hides
 * its loading dialog before calling either callback.
 */
package com.hd.patrolsdk.modules.delivery.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderDetail;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderSummary;

public interface IDeliveryOrder extends IBaseView {

    void queryDeliveryOrderListSuccess(BaseListBean<DeliveryOrderSummary> event);

    void queryDeliveryOrderListFail();

    void queryDeliveryOrderDetailSuccess(DeliveryOrderDetail detail);

    void queryDeliveryOrderDetailFail();

    /**
     * Receives the raw integer the server returns for the update.
     */
    void updateDeliveryOrderStatusSuccess(int result);

    void updateDeliveryOrderStatusFail();
}
