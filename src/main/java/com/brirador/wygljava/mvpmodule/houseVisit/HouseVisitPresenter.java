/*
 * Presenter for the visit list. loadHouseCustomerList forwards every filter and the page index to
 * HouseVisitModel.getVisitCustomerList, and a successful reply goes to the View as is. Each page
 * is a separate request: the presenter neither merges pages nor remembers the filters.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.wygljava.mvpmodule.common.ViewObserver;

import java.util.List;

public class HouseVisitPresenter extends BasePresenter<HouseVisitContract.View, HouseVisitModel>
        implements HouseVisitContract.Presenter {

    @Override
    public void loadHouseCustomerList(String customerInfo, String houseId, String surveyStatus, String surveyBeginDate, String surveyEndDate, int pageIndex) {
        getModel().getVisitCustomerList(customerInfo, houseId, surveyStatus, surveyBeginDate, surveyEndDate, pageIndex,
                new ViewObserver<List<HouseVisitBean>>(this) {
                    @Override
                    public void onSuccess(List<HouseVisitBean> data) {
                        getView().onGetHouseCustomerList(data);
                    }
                });
    }
}
