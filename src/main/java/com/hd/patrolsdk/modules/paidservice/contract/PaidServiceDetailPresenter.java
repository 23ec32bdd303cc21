/*
 * Drives the paid-service order detail screen: it loads an order, accepts or confirms it, records
 * a payment and requests a mini program code. Each method builds its request and sends it through
 * RestfulClient with the current user's token. It shows the loading dialog when the call starts
 * and hides it before calling the matching ViewImpl method. Accept and confirm report a boolean to
 * one callback, while the other calls use separate success and failure methods. No state is kept
 * between calls.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeInfo;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeRequest;
import com.hd.patrolsdk.modules.paidservice.bean.SavePayFeeRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderAcceptReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderConfirmReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderDetailReq;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

/**
 * Concrete presenter for PaidServiceDetailContract. Every callback skips UI work when view is
 * null.
 */
public class PaidServiceDetailPresenter extends PaidServiceDetailContract.AbsPresenter {


    /**
     * The two arguments go into ServiceOrderDetailReq in the order received. The returned
     * ServiceOrderDetail is handed straight to onGetDetailSuccess.
     */
    @Override
    public void queryOrderDetail(String flowId, String flowNode) {

        ServiceOrderDetailReq req = new ServiceOrderDetailReq(flowId, flowNode);

        RestfulClient.api().queryPaidServiceOrderDetail(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<ServiceOrderDetail>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(ServiceOrderDetail order) {

                        // The view is checked at response time, because it may have been detached
                        // while the request was in flight.
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetDetailSuccess(order);
                        }

                    }

                    @Override
                    protected void onFailure(String message) {

                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetDetailFailed(message);
                        }

                    }
                });

    }

    /**
     * Builds the accept request from the order's number, category code and category name, plus the
     * current user's name and id, so the order is accepted in the logged-in user's name.
     */
    @Override
    public void acceptOrder(ServiceOrderDetail order) {

        ServiceOrderAcceptReq req = new ServiceOrderAcceptReq(order.getOrderNo(),
                order.getCategoryCode(),
                order.getCategoryName(),
                CurrentUserManager.get().getCurrentUser().getUserName(),
                CurrentUserManager.get().getCurrentUser().getUserId());

        RestfulClient.api().acceptPaidServiceOrder(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    // The response string is ignored; success is signalled as true with an empty
                    // message.
                    @Override
                    protected void onSuccess(String resp) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onAcceptOrder(true, "");
                        }
                    }

                    // Failure is signalled as false, and the message handed to the view is an
                    // empty string rather than the failure text.
                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onAcceptOrder(false, "");
                        }
                    }
                });
    }

    /**
     * Sends only the order number for confirmation. A null order gives an empty order number
     * instead of an exception at this point.
     */
    @Override
    public void confirmOrder(ServiceOrderDetail order) {

        String orderNo = order == null ? "" : order.getOrderNo();

        ServiceOrderConfirmReq req = new ServiceOrderConfirmReq();
        req.setOrderNo(orderNo);

        RestfulClient.api().confirmPaidServiceOrder(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }

                    }

                    @Override
                    protected void onSuccess(String resp) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onConfirmOrder(true, "");
                        }
                    }

                    // As with accepting, failure reaches the view as false with an empty string.
                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onConfirmOrder(false, "");
                        }
                    }
                });

    }

    /**
     * The four strings are passed to SavePayFeeRequest in the same order. The amount stays a
     * string, and no parsing or check of it happens here.
     */
    @Override
    public void savePayFee(String orderNo, String serviceNo, String payCount, String payWay) {
        RestfulClient.api().savePayFee(CurrentUserManager.get().getCurrentUser().getToken(),
                new SavePayFeeRequest(orderNo, serviceNo, payCount, payWay))
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.savePayFeeSuccess();
                        }
                    }

                    // Unlike accept and confirm, the failure message is forwarded to the view.
                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.savePayFeeFail(message);
                        }
                    }
                });
    }

    /**
     * The code request joins the scene, a semicolon and the name returned by
     * PaidServiceOrderListPresenter.getEnvironmentName for "release". For scene "A12", the request
     * string is "A12;" followed by that name.
     */
    @Override
    public void getMiniProgram(String scene) {
        RestfulClient.api().getMiniProgramCode(CurrentUserManager.get().getCurrentUser().getToken(),
                new MiniProgramCodeRequest(scene + ";" + PaidServiceOrderListPresenter.getEnvironmentName("release")))
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<MiniProgramCodeInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    // The MiniProgramCodeInfo is passed on as received, with no null check here.
                    @Override
                    protected void onSuccess(MiniProgramCodeInfo miniProgramCodeInfo) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.getMiniProgramCodeSuccess(miniProgramCodeInfo);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.getMiniProgramCodeFail(message);
                        }
                    }
                });
    }

}
