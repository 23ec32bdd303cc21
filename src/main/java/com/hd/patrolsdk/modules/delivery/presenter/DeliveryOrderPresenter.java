/*
 * Runs the three delivery-order requests for an IDeliveryOrder view: paged list, single detail and
 * status update. Each call reads the current user's token at call time, builds a request body and
 * applies the RxJavaUtils scheduler setup. It then subscribes a RestfulObserver that shows a
 * loading dialog on start and hides it before reporting success or failure. The view field may be
 * null, for example once detached. Every callback checks it, so results arriving without a view
 * are dropped, and the dialog is neither shown nor hidden.
 */
package com.hd.patrolsdk.modules.delivery.presenter;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.delivery.BaseListBean;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderDetail;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderDetailRequest;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderListRequest;
import com.hd.patrolsdk.modules.delivery.DeliveryOrderSummary;
import com.hd.patrolsdk.modules.delivery.UpdateDeliveryOrderStatusRequest;
import com.hd.patrolsdk.modules.delivery.interfaces.IDeliveryOrder;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderPresenter extends BasePresenter<IDeliveryOrder> {

    /**
     * Sends the page request. On success the whole BaseListBean, with paging counters and items,
     * goes to the view. The failure message is discarded.
     */
    public void queryDeliveryOrderList(String courtUuid, String employeeOrderStatus, int currentPage, int pageSize) {
        RestfulClient.api()
                .queryDeliveryOrderList(CurrentUserManager.get().getCurrentUser().getToken(),
                        new DeliveryOrderListRequest(courtUuid, employeeOrderStatus, currentPage, pageSize))
                .compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<BaseListBean<DeliveryOrderSummary>>() {
            @Override
            public void onStart() {
                // Keeps RestfulObserver's own start handling before showing the dialog.
                super.onStart();
                if (view != null) {
                    view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                }
            }

            @Override
            protected void onSuccess(BaseListBean<DeliveryOrderSummary> bean) {
                // The dialog is hidden first, so the view's callback runs with no dialog on
                // screen.
                if (view != null) {
                    view.hideLoadingDialog();
                    view.queryDeliveryOrderListSuccess(bean);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (view != null) {
                    view.hideLoadingDialog();
                    view.queryDeliveryOrderListFail();
                }
            }
        });
    }

    /**
     * Fetches one order's detail by order number and passes the DeliveryOrderDetail unchanged to
     * the view.
     */
    public void queryDeliveryOrderDetail(String orderNo) {
        RestfulClient.api()
                .queryDeliveryOrderDetail(CurrentUserManager.get().getCurrentUser().getToken(),
                        new DeliveryOrderDetailRequest(orderNo))
                .compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<DeliveryOrderDetail>() {

            @Override
            public void onStart() {
                super.onStart();
                if (view != null) {
                    view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                }
            }

            @Override
            protected void onSuccess(DeliveryOrderDetail bean) {
                if (view != null) {
                    view.hideLoadingDialog();
                    view.queryDeliveryOrderDetailSuccess(bean);
                }
            }

            // Any failure collapses to queryDeliveryOrderDetailFail; the message is not passed on.
            @Override
            protected void onFailure(String msg) {
                if (view != null) {
                    view.hideLoadingDialog();
                    view.queryDeliveryOrderDetailFail();
                }
            }
        });
    }

    /**
     * Updates the status of a single order. Parameter order (orderNo, phone, status, courtUuid,
     * houseId) differs from both PushHouseInfo and DeliveredConfirmListener, so callers must map
     * arguments by name.
     */
    public void updateDeliveryOrderStatus(String orderNo, String phone, String status, String courtUuid, String houseId) {
        // The request takes lists, so the one order number is wrapped in a one-element list.
        List<String> orderNos = new ArrayList<>();
        orderNos.add(orderNo);

        List<UpdateDeliveryOrderStatusRequest.PushHouseInfo> pushHouseInfos = new ArrayList<>();
        // Builds one household entry from the same call's court, house and phone, so the lists
        // stay one-to-one with the single order.
        pushHouseInfos.add(new UpdateDeliveryOrderStatusRequest.PushHouseInfo(courtUuid, houseId, phone));

        RestfulClient.api()
                .updateDeliveryOrderStatus(CurrentUserManager.get().getCurrentUser().getToken(),
                        new UpdateDeliveryOrderStatusRequest(orderNos, status, pushHouseInfos))
                .compose(RxJavaUtils.observableSchedulers()).subscribe(new RestfulObserver<Integer>() {

            @Override
            public void onStart() {
                super.onStart();
                if (view != null) {
                    view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                }
            }

            // The integer result is forwarded as is; this code gives it no meaning.
            @Override
            protected void onSuccess(Integer bean) {
                if (view != null) {
                    view.hideLoadingDialog();
                    view.updateDeliveryOrderStatusSuccess(bean);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (view != null) {
                    view.hideLoadingDialog();
                    view.updateDeliveryOrderStatusFail();
                }
            }
        });
    }
}
