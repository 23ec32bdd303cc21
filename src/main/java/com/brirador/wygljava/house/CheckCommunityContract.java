/*
 * Declares the two sides of the community picker: the presenter loads every community of a stage,
 * and the view receives the resulting list.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CommunityBean;

import java.util.List;

/**
 * Contract between the community (楼盘) picker and its presenter.
 */
public class CheckCommunityContract {

    public interface Presenter {
        /**
         * checkStage is the check stage's numeric value as text; userType is 1 for a random check
         * and 2 otherwise.
         */
        void loadTotalCommunity(String checkStage, int userType);
    }

    public interface View extends BaseView {
        /**
         * Receives the full list for the stage, as the presenter got it.
         */
        void notifyData(List<CommunityBean> communityList);
    }
}
