/*
 * Declares the visit-list screen's pair. The presenter takes text filters plus a page index, and
 * the View receives one page of visit records as a list.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.house_visit.HouseVisitBean;

import java.util.List;

/**
 * Contract of the visit list and its presenter: one page of visited customers, filtered.
 */
public class HouseVisitContract {

    public interface View extends BaseView {
        void onGetHouseCustomerList(List<HouseVisitBean> lst);
    }

    public interface Presenter {
        void loadHouseCustomerList(String customerInfo, String houseId, String surveyStatus, String surveyBeginDate, String surveyEndDate, int pageIndex);
    }
}
