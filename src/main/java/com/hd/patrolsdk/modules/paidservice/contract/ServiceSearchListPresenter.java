/*
 * Searches paid-service orders and runs actions on a single order. The actions are a paged search
 * by order number, confirming an order, taking an order for the current user, saving a payable
 * fee, and fetching a mini program code for an order. Every method sends one REST request signed
 * with the current user's token, shows the loading dialog in onStart, and hides it in onSuccess or
 * onFailure. It then calls the matching method of IServiceSearchList, skipping the view when it is
 * null. The presenter has no fields, so each call stands alone and results exist only in what the
 * view receives.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.CommonListBean;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeInfo;
import com.hd.patrolsdk.modules.paidservice.bean.MiniProgramCodeRequest;
import com.hd.patrolsdk.modules.paidservice.bean.SavePayFeeRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderDetail;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderListRequest;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderAcceptReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceOrderConfirmReq;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

public class ServiceSearchListPresenter extends BasePresenter<ServiceSearchListPresenter.IServiceSearchList> {

    /**
     * 搜索
     */
    public void queryServiceSearchListPresenter(int pageNum, String orderNo) {
        // Only the page number and the order number are filled in; every other constructor
        // argument is null or false, so no other filter is sent from here.
        ServiceOrderListRequest request = new ServiceOrderListRequest(pageNum, null, false, orderNo, null, false, null, null, null);
        RestfulClient.api()
                .queryServiceOrderList(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<CommonListBean<ServiceOrderDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(CommonListBean<ServiceOrderDetail> bean) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The whole paged bean goes to the view, so paging state is handled on
                            // the view side.
                            view.querySearchListSuccess(bean);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The failure message is dropped: querySearchListFail takes no
                            // argument, so the view cannot tell why the search failed.
                            view.querySearchListFail();
                        }
                    }
                });
    }

    /**
     * 确认工单
     **/
    public void confirmOrder(ServiceOrderDetail bean) {
        // A null bean does not stop the call; the request is then sent with an empty order number.
        String orderNo = bean == null ? "" : bean.getOrderNo();
        ServiceOrderConfirmReq serviceOrderConfirmReq = new ServiceOrderConfirmReq();
        serviceOrderConfirmReq.setOrderNo(orderNo);
        RestfulClient.api()
                .confirmPaidServiceOrder(CurrentUserManager.get().getCurrentUser().getToken(), serviceOrderConfirmReq)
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
                    protected void onSuccess(String bean) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The returned string is not used, so success carries no data back to
                            // the view.
                            view.confirmOrderSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.confirmOrderFail(message);
                        }
                    }
                });
    }

    /**
     * 接单
     */
    public void acceptOrder(ServiceOrderDetail bean) {
        // Unlike confirmOrder, bean is dereferenced without a null check, so it must be non-null.
        // The order number, category code and category name come from the bean, and the taker's
        // user id and name are read from the logged-in user at call time.
        ServiceOrderAcceptReq serviceOrderConfirmReq = new ServiceOrderAcceptReq(bean.getOrderNo(), bean.getCategoryCode(),
                bean.getCategoryName(), CurrentUserManager.get().getCurrentUser().getUserId(), CurrentUserManager.get().getCurrentUser().getUserName());
        RestfulClient.api()
                .acceptPaidServiceOrder(CurrentUserManager.get().getCurrentUser().getToken(), serviceOrderConfirmReq)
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
                    protected void onSuccess(String bean) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.takeOrderSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The server message is passed on unchanged, the same as in the other
                            // failure paths.
                            view.takeOrderFail(message);
                        }
                    }
                });
    }

    /**
     * 应付单保存
     */
    public void savePayFee(String orderNo, String totalFee, String category, String remark) {
        // All four values go into SavePayFeeRequest as passed; totalFee stays a string and is not
        // parsed or range-checked here.
        RestfulClient.api()
                .savePayFee(CurrentUserManager.get().getCurrentUser().getToken(), new SavePayFeeRequest(orderNo, totalFee, category, remark))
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
                    protected void onSuccess(String bean) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.savePayFeeSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // Nothing is kept or retried on failure; the view receives only the
                            // message.
                            view.savePayFeeFail(message);
                        }
                    }
                });
    }


    /**
     * 获取小程序码
     */
    public void getMiniProgramCode(String orderNo) {
        // The request carries the order number with ":release" appended, so order "A1" is sent as
        // "A1:release"; a null orderNo would become "null:release" by Java string concatenation.
        RestfulClient.api()
                .getMiniProgramCode(CurrentUserManager.get().getCurrentUser().getToken(), new MiniProgramCodeRequest(orderNo + ":release"))
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<MiniProgramCodeInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(MiniProgramCodeInfo bean) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The MiniProgramCodeInfo reply goes to the view unchanged.
                            view.getMiniProgramCodeSuccess(bean);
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


    /**
     * Methods the presenter calls for the search and order actions. Each action has a success and
     * a failure method, called after the loading dialog is hidden, and only the search failure
     * carries no error text.
     */
    public interface IServiceSearchList extends IBaseView {
        /**
         * 搜索结果
         */
        void querySearchListSuccess(CommonListBean<ServiceOrderDetail> result);

        /**
         * 搜索结果
         */
        void querySearchListFail();

        /**
         * 确认服务工单
         */
        void confirmOrderSuccess();

        /**
         * 确认服务工单
         */
        void confirmOrderFail(String error);

        /**
         * 接单
         */
        void takeOrderSuccess();

        /**
         * 接单
         */
        void takeOrderFail(String error);

        /**
         * 应付单保存
         */
        void savePayFeeSuccess();

        /**
         * 应付单保存
         */
        void savePayFeeFail(String error);

        /**
         * 获取小程序码
         */
        void getMiniProgramCodeSuccess(MiniProgramCodeInfo bean);

        /**
         * 获取小程序码
         */
        void getMiniProgramCodeFail(String error);

    }
}
