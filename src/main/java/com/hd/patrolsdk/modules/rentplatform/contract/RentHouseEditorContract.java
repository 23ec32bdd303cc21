/*
 * Pairs the rental house editor's view callbacks with the presenter's two operations. saveOrUpdate
 * submits an edit and answers through the save callbacks, and getHouseInfo loads one house by uuid
 * and answers through the query callbacks.
 */
package com.hd.patrolsdk.modules.rentplatform.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseEditReq;

public final class RentHouseEditorContract {

    public interface View extends IBaseView {
        //提交
        void onSaveOrUpdateSuccess(String method);
        void onSaveOrUpdateFailure(String errMsg);
        //查询
        void onGetHouseInfoSuccess(RentHouseInfo info);
        void onGetHouseInfoFailure(String errMsg);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public abstract void saveOrUpdate(RentHouseEditReq req);
        public abstract void getHouseInfo(String uuid);
    }

}
