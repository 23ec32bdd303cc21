/*
 * Submits a visit record edit with the current user's token and reports the result to the attached
 * view. The loading dialog is shown when the request starts and hidden before either outcome
 * callback.
 */
package com.hd.patrolsdk.modules.rentplatform.contract;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitEditReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitEditResp;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

public class RentHouseVisitEditPresenter extends RentHouseVisitContract.EditPresenter {

    @Override
    public void editRecord(RentHouseVisitEditReq req) {
        RestfulClient.api().editRentHouseVisitRecord(CurrentUserManager.get().getCurrentUser().getToken(),req)
                .compose(RxJavaUtils.<RentHouseVisitEditResp>observableSchedulers())
                .subscribe(new RestfulObserver<RentHouseVisitEditResp>() {
                    @Override
                    public void onStart() {
                        // The dialog appears only when the subscription starts; if no view is
                        // attached at that point, no dialog is shown.
                        super.onStart();
                        if(view != null){
                            view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
                        }
                    }

                    @Override
                    protected void onSuccess(RentHouseVisitEditResp result) {
                        if(view != null){
                            view.hideLoadingDialog();
                            // The response body is not passed on; on success the view always gets
                            // an empty string.
                            view.onEditSuccess("");
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        if(view != null){
                            view.hideLoadingDialog();
                            view.onEditFailure(errMsg);
                        }
                    }
                });
    }
}
