/*
 * The screen first converts the precinct, then loads that community's customers. Reviewing one
 * makes the presenter open the pass or refuse dialog, according to the result it sent.
 */
package com.brirador.wygljava.mvpmodule.houseReview;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;

import java.util.List;

/**
 * Contract of the move-in review screen and its presenter: the 汇管家 community of the precinct,
 * its customers waiting for review, and passing or refusing one.
 */
public class HouseReviewContract {

    public interface View extends BaseView {
        void loadHouseCustomerList(List<HouseCustomerBean> list);

        /**
         * popPassDialog follows result 1, and popRefuseDialog follows any other result.
         */
        void popPassDialog();

        void popRefuseDialog();

        void convertCommunityId(CommunityBean bean);
    }

    public interface Presenter {
        void getConvertCommunityInfo(int communityId, int precinctId, int type);

        void getHouseCustomerList(int projectId);

        /**
         * @param result 1 通过, 2 拒绝
         */
        void startHouseReview(int id, int result);
    }
}
