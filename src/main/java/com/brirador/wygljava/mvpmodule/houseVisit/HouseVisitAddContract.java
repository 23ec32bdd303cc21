/*
 * Declares the two halves of the add-visit screen. The presenter takes a house id to fetch that
 * house's customer details, or a full set of visit fields to start a visit. Each reply comes back
 * as a list through the matching View callback.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;
import com.brirador.delegate.bean.house_visit.HouseVisitGetInfoBean;

import java.util.List;

/**
 * Contract of the new visit screen and its presenter: the customer of a house, then the visit
 * started for that customer.
 */
public class HouseVisitAddContract {

    public interface View extends BaseView {
        void onGetCustomerInfo(List<HouseVisitGetInfoBean> lst);

        void onStartCustomerSurvey(List<HouseVisitBean> lst);
    }

    public interface Presenter {
        void getVisitCustomerInfo(int houseId);

        /**
         * The nine fields are passed to the model in exactly this order, so an implementation must
         * keep it.
         */
        void startCustomerSurvey(int surveyPlanId, int houseId, String customerName, int customerType, String mobilePhone, int houseStatus, String surveyLat, String surveyLng, String surveyLocation);
    }
}
