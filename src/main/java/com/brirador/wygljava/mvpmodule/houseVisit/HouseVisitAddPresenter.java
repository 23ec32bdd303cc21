/*
 * Presenter for the add-visit screen. Each Contract call is passed straight to HouseVisitModel
 * with a ViewObserver bound to this presenter. A successful reply's list is handed unchanged to
 * the matching View callback, and no state is kept between calls.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.bean.house_visit.HouseVisitGetInfoBean;
import com.brirador.wygljava.mvpmodule.common.ViewObserver;

import java.util.List;

public class HouseVisitAddPresenter extends BasePresenter<HouseVisitAddContract.View, HouseVisitModel>
        implements HouseVisitAddContract.Presenter {

    @Override
    public void getVisitCustomerInfo(int houseId) {
        // Only onSuccess is overridden here; every other outcome of the request is left to
        // ViewObserver.
        getModel().getVisitCustomerInfo(houseId, new ViewObserver<List<HouseVisitGetInfoBean>>(this) {
            @Override
            public void onSuccess(List<HouseVisitGetInfoBean> data) {
                getView().onGetCustomerInfo(data);
            }
        });
    }

    @Override
    public void startCustomerSurvey(int surveyPlanId, int houseId, String customerName, int customerType, String mobilePhone, int houseStatus, String surveyLat, String surveyLng, String surveyLocation) {
        // The nine visit fields go to the model in the same order they arrive.
        getModel().startCustomerSurvey(surveyPlanId, houseId, customerName, customerType, mobilePhone, houseStatus, surveyLat, surveyLng, surveyLocation,
                new ViewObserver<List<HouseVisitBean>>(this) {
                    @Override
                    public void onSuccess(List<HouseVisitBean> data) {
                        getView().onStartCustomerSurvey(data);
                    }
                });
    }
}
