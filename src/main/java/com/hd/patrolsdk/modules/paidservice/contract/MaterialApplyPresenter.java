/*
 * Saves a material application and reports the outcome to a view implementing IMaterialApplyView.
 * saveMaterial sends the request with the current user's token and shows the loading dialog at
 * start. It hides the dialog before calling the success or failure method.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialRequest;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

public class MaterialApplyPresenter extends BasePresenter<MaterialApplyPresenter.IMaterialApplyView> {

    public void saveMaterial(ServiceMaterialRequest request) {

        RestfulClient.api().saveMaterial(CurrentUserManager.get().getCurrentUser().getToken(), request)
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
                    protected void onSuccess(String id) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onSaveMaterialSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingDialog();
                            view.onSaveMaterialFailed(message);
                        }
                    }
                });
    }

    /**
     * Callbacks for saveMaterial. On failure the view receives the message text handed to
     * onFailure by RestfulObserver.
     */
    public interface IMaterialApplyView extends IBaseView {

        void onSaveMaterialSuccess();

        void onSaveMaterialFailed(String message);
    }
}
