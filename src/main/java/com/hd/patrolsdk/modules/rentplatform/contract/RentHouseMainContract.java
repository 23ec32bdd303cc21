/*
 * Pairs the rental house list screen with its presenter. getRentHouse fetches one page for a
 * status and answers through the view's success or failure callback, and getAuthedList filters a
 * response the view has received.
 */
package com.hd.patrolsdk.modules.rentplatform.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseListResp;

import java.util.List;

public final class RentHouseMainContract {

    public interface View extends IBaseView {
        void onGetRentHouseSuccess(RentHouseListResp result);
        void onGetRentHouseFailure(String errMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public abstract void getRentHouse(String status, int pageNo);
        public abstract List<RentHouseInfo> getAuthedList(RentHouseListResp resp);
    }

}
