/*
 * Loads material data for a service order. queryMaterialList fetches the list of ERP materials
 * tied to an order number, and queryMaterialDetail fetches the details of one material within that
 * order. Both requests carry the current user's token, show the loading dialog in onStart, and
 * hide it on success or failure. They then pass the result or error message to
 * IServiceOrderSelectView, but only while a view is attached. The presenter keeps no state between
 * calls, so neither query depends on the other having run.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ErpMaterialInfo;
import com.hd.patrolsdk.modules.paidservice.bean.MaterialDetailInfoRequest;
import com.hd.patrolsdk.modules.paidservice.bean.MaterialOrderListRequest;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialInfo;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.util.List;

/**
 * 服务单-物料选择
 */

public class ServiceOrderSelectPresenter extends BasePresenter<ServiceOrderSelectPresenter.IServiceOrderSelectView> {

    /**
     * 物料详细信息
     */
    public void queryMaterialDetail(String orderNo, String materialCode) {
        // The order number and the material code travel together in one MaterialDetailInfoRequest,
        // so the material is looked up within the given order rather than on its own.
        RestfulClient.api()
                .queryMaterialDetail(CurrentUserManager.get().getCurrentUser().getToken(), new MaterialDetailInfoRequest(orderNo, materialCode))
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<ServiceMaterialInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(ServiceMaterialInfo bean) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The bean is passed on exactly as received; the presenter does not
                            // check it for null or empty fields.
                            view.queryMaterialDetailSuccess(bean);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryMaterialDetailFail(message);
                        }
                    }
                });
    }

    /**
     * 物料列表
     */
    public void queryMaterialList(String orderNo) {
        // Only the order number goes into the request, and the reply is read as a list of
        // ErpMaterialInfo.
        RestfulClient.api()
                .queryMaterialOrderList(CurrentUserManager.get().getCurrentUser().getToken(), new MaterialOrderListRequest(orderNo))
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<List<ErpMaterialInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (view != null) {
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(List<ErpMaterialInfo> bean) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.queryMaterialListSuccess(bean);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            // The server message is forwarded unchanged for the view to handle.
                            view.queryMaterialListFail(message);

                        }
                    }
                });
    }


    /**
     * Methods the presenter calls on the material screen: each query has one success and one
     * failure method, both called after the loading dialog is hidden.
     */
    public interface IServiceOrderSelectView extends IBaseView {

        /**
         * 物料详细信息
         */
        void queryMaterialDetailSuccess(ServiceMaterialInfo bean);

        /**
         * 物料详细信息失败
         */
        void queryMaterialDetailFail(String error);

        /**
         * 物料列表
         */
        void queryMaterialListSuccess(List<ErpMaterialInfo> bean);

        /**
         * 物料列表失败
         */
        void queryMaterialListFail(String error);

    }
}
