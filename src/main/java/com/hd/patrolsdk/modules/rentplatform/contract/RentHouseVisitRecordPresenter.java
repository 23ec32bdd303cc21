/*
 * Loads one page of visit records for a house with the current user's token and passes the rows or
 * the error text to the attached view. No loading dialog is shown or hidden for this request.
 */
package com.hd.patrolsdk.modules.rentplatform.contract;

import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseVisit;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitRecordReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitRecordResp;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.util.List;

public class RentHouseVisitRecordPresenter extends RentHouseVisitContract.RecordPresenter {

    @Override
    public void getRecord(String houseUuid, int pageNo) {
        // The house uuid is sent as given, with no empty check, unlike getHouseInfo in the editor
        // presenter.
        RentHouseVisitRecordReq req = new RentHouseVisitRecordReq(houseUuid,pageNo);
        RestfulClient.api().queryRentHouseVisitRecord(CurrentUserManager.get().getCurrentUser().getToken(),req)
                .compose(RxJavaUtils.<RentHouseVisitRecordResp>observableSchedulers())
                .subscribe(new RestfulObserver<RentHouseVisitRecordResp>() {
                    @Override
                    public void onStart() {
                        // Nothing is added at start, so the view gets no loading indication from
                        // this presenter.
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(RentHouseVisitRecordResp result) {
                        if(view != null){
                            // A null response reaches the view as a null list rather than an empty
                            // one.
                            List<RentHouseVisit> visits = result == null ? null : result.getRows();
                            view.onGetRecordSuccess(visits);
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        if(view != null){
                            view.onGetRecordFailure(errMsg);
                        }
                    }
                });
    }
}
