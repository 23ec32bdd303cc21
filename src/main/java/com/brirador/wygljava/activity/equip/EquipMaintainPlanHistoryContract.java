/*
 * Defines the two sides of the maintenance history screen. The presenter takes a user ID and an
 * optional date range, and the view is called back with the plans found, besides the shared
 * BaseView methods.
 */
package com.brirador.wygljava.activity.equip;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;

import java.util.List;

/**
 * Contract between the maintenance history screen and its presenter: the user's maintenance plans
 * whose begin date lies in a range.
 */
public class EquipMaintainPlanHistoryContract {

    public interface View extends BaseView {
        void onGetEquipMaintainHistorySuccess(List<MaintainPlanE> listEntity);
    }

    public interface Presenter {
        /**
         * @param beginDate yyyy-MM-dd, or null for no lower bound
         * @param endDate   yyyy-MM-dd, or null for no upper bound
         */
        void loadEquipMaintainHistory(int userId, String beginDate, String endDate);
    }
}
