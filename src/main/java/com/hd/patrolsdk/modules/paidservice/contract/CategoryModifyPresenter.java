/*
 * Fetches the sub-categories under a parent category code and submits an order change, for a view
 * implementing ICategoryModifyView. Both methods send their request with the current user's token.
 * Each shows the loading dialog when the call starts and hides it before calling exactly one
 * success or failure method. Submitting uses the same handleOrder endpoint and the same
 * ServiceHandleOrderReq type as ApplyHandlerPresenter.handleOrder.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceSubCategoryInfo;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceHandleOrderReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceSubCategoryReq;
import com.hd.patrolsdk.modules.paidservice.requst.ServiceSubCategoryResp;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.Property;

import java.util.List;

/**
 * Holds no state of its own, so each call is independent and results go only to the attached view.
 */
public class CategoryModifyPresenter extends BasePresenter<CategoryModifyPresenter.ICategoryModifyView> {

    /**
     * Builds the request from the court uuid in the Property held by DefaultDataManager and the
     * given parent code. On success it passes resp.getCategoryList() to the view.
     */
    public void getSubCategory(String parentCode) {
        // The Property is looked up on each call rather than kept in the presenter.
        Property property = DefaultDataManager.getsInstance().getProperty();
        ServiceSubCategoryReq req = new ServiceSubCategoryReq(property.courtUuid, parentCode);

        RestfulClient.api().queryServiceSubCategoryList(CurrentUserManager.get().getCurrentUser().getToken(), req)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<ServiceSubCategoryResp>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        // The null check skips showing the dialog when no view is attached as the
                        // request starts.
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(ServiceSubCategoryResp resp) {

                        // The view is checked again here, because the response can arrive after
                        // the view has gone.
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetSubCategorySuccess(resp.getCategoryList());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onGetSubCategoryFailed(message);
                        }
                    }
                });
    }

    /**
     * Posts the order change. The server's response string is dropped; the view learns only of
     * success, or of failure with the message text.
     */
    public void submit(ServiceHandleOrderReq req) {

        RestfulClient.api().handleOrder(CurrentUserManager.get().getCurrentUser().getToken(), req)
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
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onSubmitFailed(message);
                        }
                    }
                });

    }

    public interface ICategoryModifyView extends IBaseView{

        void onGetSubCategoryFailed(String message);

        void onGetSubCategorySuccess(List<ServiceSubCategoryInfo> list);

        void onSubmitSuccess();

        void onSubmitFailed(String message);
    }
}
