/*
 * Backs the order cancel screen with two requests. getCloseReason loads the list of close reasons,
 * and submitCancel sends a filled-in ServiceCloseOrderRequest to close an order. Both send the
 * current user's token, show a normal loading dialog on start, and hide it on either outcome. Each
 * then calls the matching success or failure method of IServiceCancelView, skipping all view calls
 * if the view is null. The two calls are independent; nothing here requires the reasons to be
 * loaded before submitting.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCloseOrderRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceCloseReasonInfo;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.util.List;

public class ServiceCancelPresenter extends BasePresenter<ServiceCancelPresenter.IServiceCancelView> {

    /**
     * Callbacks the cancel screen implements; the failure methods receive the error message passed
     * to RestfulObserver.onFailure.
     */
    public interface IServiceCancelView extends IBaseView {
        void onGetCloseReasonSuccess(List<ServiceCloseReasonInfo> data);
        void onGetCloseReasonFailed(String errorMsg);
        void onSubmitSuccess();
        void onSubmitFailed(String errorMsg);
    }

    public void getCloseReason() {
        // The second argument of the reason request is fixed to an empty string; only the token
        // varies between calls.
        RestfulClient.api()
                .getCloseReasonList(CurrentUserManager.get().getCurrentUser().getToken(), "")
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<List<ServiceCloseReasonInfo>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The view may be null by the time any callback runs, so each one checks
                        // it before touching the dialog.
                        if (ServiceCancelPresenter.this.view != null) {
                            ServiceCancelPresenter.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(List<ServiceCloseReasonInfo> commonListBean) {
                        if (ServiceCancelPresenter.this.view != null) {
                            ServiceCancelPresenter.this.view.hideLoadingDialog();
                            // No check is made for a null or empty list here; the view gets the
                            // reasons as received.
                            ServiceCancelPresenter.this.view.onGetCloseReasonSuccess(commonListBean);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (ServiceCancelPresenter.this.view != null) {
                            ServiceCancelPresenter.this.view.hideLoadingDialog();
                            ServiceCancelPresenter.this.view.onGetCloseReasonFailed(errorMsg);
                        }
                    }
                });
    }

    /**
     * Sends the caller-built request unchanged, adding only the token. On success the String
     * response body is ignored.
     */
    public void submitCancel(ServiceCloseOrderRequest req) {
        RestfulClient
                .api()
                .closeOrder(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (ServiceCancelPresenter.this.view != null) {
                            ServiceCancelPresenter.this.view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(String data) {
                        if (ServiceCancelPresenter.this.view != null) {
                            ServiceCancelPresenter.this.view.hideLoadingDialog();
                            ServiceCancelPresenter.this.view.onSubmitSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (ServiceCancelPresenter.this.view != null) {
                            ServiceCancelPresenter.this.view.hideLoadingDialog();
                            ServiceCancelPresenter.this.view.onSubmitFailed(errorMsg);
                        }
                    }
                });
    }
}
