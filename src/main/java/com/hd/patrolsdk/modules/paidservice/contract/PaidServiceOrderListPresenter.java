/*
 * Drives the paid service order list screen. Each public request method builds a request and sends
 * it through RestfulClient with the current user's token, then reports the outcome to the attached
 * view through the matching success or failure method of IPaidServiceOrderList. Every request
 * shows a normal loading dialog when it starts and hides it before the result callback, and every
 * callback first checks that the view is still set. getCategoryCode turns a list position into a
 * category code from the shared DefaultDataManager list. getEnvironmentName turns an environment
 * label into the name appended to mini program code requests. The request methods are independent
 * of each other and share no state apart from the view.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import android.text.TextUtils;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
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

public class PaidServiceOrderListPresenter extends BasePresenter<PaidServiceOrderListPresenter.IPaidServiceOrderList> {

    /**
     * Callbacks the list screen implements; each request method of the presenter reports to one
     * success and failure pair here, and calls nothing when the view is null.
     */
    public interface IPaidServiceOrderList extends IBaseView {
        // 查询服务工单列表成功回调
        void queryServiceOrderListSuccess(CommonListBean<ServiceOrderDetail> data, int categoryIndex, int sortType, boolean isQueryEmsAccount);

        // 查询服务工单列表失败
        void queryServiceOrderListFail(boolean isQueryEmsAccount);

        // 员工确认工单成功
        void confirmOrderSuccess();

        // 员工确认工单失败回调
        void confirmOrderFail(String errorMsg);

        // 员工接受工单成功
        void takeOrderSuccess();

        // 员工接受工单失败回调
        void takeOrderFail(String errorMsg);

        /**
         * 保存报修支付费用成功
         */
        void savePayFeeSuccess();

        /**
         * 保存报修支付费用失败
         */
        void savePayFeeFail(String errorMsg);

        /**
         * 生成小程序码成功
         */
        void getMiniProgramCodeSuccess(MiniProgramCodeInfo info);

        /**
         * 生成小程序码失败
         */
        void getMiniProgramCodeFail(String errorMsg);
    }

    /**
     * Returns the category code at categoryIndex in DefaultDataManager's shared category list, or
     * null when the index is -1 or the list is empty; queryRepairOrderList passes that null on as
     * the request's category code. Any other index must lie inside the list, because get throws
     * for an out-of-range position.
     */
    public String getCategoryCode(int categoryIndex) {
        String categoryCode = null;
        if (categoryIndex != -1 && DefaultDataManager.getsInstance().mServiceCategoryInfoList.size() != 0) {
            categoryCode = DefaultDataManager.getsInstance().mServiceCategoryInfoList.get(categoryIndex).getCategoryCode();
        }
        return categoryCode;
    }

    /**
     * 查询服务工单列表。sortType为1时按正序查询
     */
    public void queryRepairOrderList(int pageNum, int sortType, int categoryIndex, Integer orderStatus, String emsAccount) {
        // sortType 1 becomes true, the ascending order named in the Javadoc; any other value, such
        // as 0 or 2, becomes false. The other nulls and the false are fixed for this screen, and
        // orderStatus and emsAccount are passed through unchanged, null included.
        ServiceOrderListRequest request = new ServiceOrderListRequest(pageNum, null, sortType == 1,
                null, getCategoryCode(categoryIndex), false, orderStatus, null, emsAccount);

        // The token is read from the current user with no null check, so a user must be logged in
        // before this is called.
        RestfulClient.api()
                .queryServiceOrderList(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<CommonListBean<ServiceOrderDetail>>() {

                    // Runs as the request starts and puts up the loading dialog that both outcome
                    // callbacks take down.
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(CommonListBean<ServiceOrderDetail> commonListBean) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            // The original categoryIndex and sortType are handed back with the
                            // page, together with whether a non-empty emsAccount was given. This
                            // lets the view tell which query the result answers.
                            PaidServiceOrderListPresenter.this.view.queryServiceOrderListSuccess(commonListBean, categoryIndex, sortType, !TextUtils.isEmpty(emsAccount));
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            // The failure callback carries only the emsAccount flag, not the error
                            // message, so the view cannot show the server's text for a failed list
                            // query.
                            PaidServiceOrderListPresenter.this.view.queryServiceOrderListFail(!TextUtils.isEmpty(emsAccount));
                        }
                    }
                });
    }

    /**
     * 员工确认工单
     */
    public void confirmOrder(ServiceOrderDetail serviceOrderDetail) {
        // A null order detail is not rejected: the confirm request is still sent, with an empty
        // order number.
        String orderNo = serviceOrderDetail == null ? "" : serviceOrderDetail.getOrderNo();
        ServiceOrderConfirmReq req = new ServiceOrderConfirmReq();
        req.setOrderNo(orderNo);

        RestfulClient.api()
                .confirmPaidServiceOrder(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(String result) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            // The String response body is ignored; only the fact of success
                            // reaches the view.
                            PaidServiceOrderListPresenter.this.view.confirmOrderSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            PaidServiceOrderListPresenter.this.view.confirmOrderFail(errorMsg);
                        }
                    }
                });
    }

    /**
     * 员工接受工单
     */
    public void acceptOrder(ServiceOrderDetail serviceOrderDetail){
        // Unlike confirmOrder, the detail must be non-null here. The order's number, category code
        // and category name are sent together with the current user's name and id.
        ServiceOrderAcceptReq req = new ServiceOrderAcceptReq(serviceOrderDetail.getOrderNo(), serviceOrderDetail.getCategoryCode(),
                serviceOrderDetail.getCategoryName(), CurrentUserManager.get().getCurrentUser().getUserName(),
                CurrentUserManager.get().getCurrentUser().getUserId());

        RestfulClient.api()
                .acceptPaidServiceOrder(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(String result) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            PaidServiceOrderListPresenter.this.view.takeOrderSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            PaidServiceOrderListPresenter.this.view.takeOrderFail(errorMsg);
                        }
                    }
                });
    }

    /**
     * 保存报修支付费用
     */
    public void savePayFee(String orderNo, String laborFee, String materialFee, String paymentType) {
        // The fee strings and payment type go to the server as given; nothing here checks that
        // they are numbers, unlike RepairCollectionPresenter.createPayOrder.
        SavePayFeeRequest request = new SavePayFeeRequest(orderNo, laborFee, materialFee, paymentType);
        RestfulClient.api().savePayFee(CurrentUserManager.get().getCurrentUser().getToken(), request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            PaidServiceOrderListPresenter.this.view.savePayFeeSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            PaidServiceOrderListPresenter.this.view.savePayFeeFail(errorMsg);
                        }
                    }
                });
    }

    /**
     * 根据报修工单号及环境名生成小程序码
     */
    public void getMiniProgramCode(String orderNo) {

        // The code request carries the order number and an environment name joined by a semicolon.
        // The fixed label "release" maps to "pro", so order A1 yields "A1;pro".
        RestfulClient.api().getMiniProgramCode(CurrentUserManager.get().getCurrentUser().getToken(),
                new MiniProgramCodeRequest(orderNo + ";" + getEnvironmentName("release")))
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<MiniProgramCodeInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(MiniProgramCodeInfo miniProgramCodeInfo) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            // The returned code info is passed to the view untouched.
                            PaidServiceOrderListPresenter.this.view.getMiniProgramCodeSuccess(miniProgramCodeInfo);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (PaidServiceOrderListPresenter.this.view != null) {
                            PaidServiceOrderListPresenter.this.view.hideLoadingDialog();
                            PaidServiceOrderListPresenter.this.view.getMiniProgramCodeFail(errorMsg);
                        }
                    }
                });
    }

    /**
     * Maps an environment label to the name used in the mini program code: preview gives uat, uat2
     * stays uat2, release gives pro, and any other label, such as dev, gives test. A null label
     * throws NullPointerException, since a switch on a String dereferences it.
     */
    public static String getEnvironmentName(String envName) {
        switch (envName) {
            case "preview":
                return "uat";
            case "uat2":
                return "uat2";
            case "release":
                return "pro";
            default:
                return "test";
        }
    }
}
