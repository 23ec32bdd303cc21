/*
 * Declares the problem-list screen contract: a presenter that loads paged building problems or
 * problem lists, and a view receiving a BuildingProblemBean; Integer parameters accept null.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;

public class CheckHouseProblemListContract {
    public interface Presenter {
        void loadBuildingProblemList(int srcType,int orgId, Integer buildingId, int page, int pageSize);

        void loadProblemList(Integer houseState, int buildingId, int page, int pageSize);
    }

    public interface View extends BaseView {
        void onLoadBuildingProblemSuccess(BuildingProblemBean bean);
    }
}
