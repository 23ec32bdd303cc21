/*
 * Declares two view and presenter pairs for house visit records. The edit pair submits one record
 * and reports success or an error text, and the record pair loads one page of visits for a house
 * uuid and reports the list or an error text.
 */
package com.hd.patrolsdk.modules.rentplatform.contract;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseVisit;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseVisitEditReq;

import java.util.List;

public final class RentHouseVisitContract {

    public interface EditView extends IBaseView{
        void onEditSuccess(String result);
        void onEditFailure(String errMsg);
    }

    public static abstract class EditPresenter extends BasePresenter<EditView> {
        public abstract void editRecord(RentHouseVisitEditReq req);
    }


    public interface RecordView extends IBaseView{
        void onGetRecordSuccess(List<RentHouseVisit> visits);
        void onGetRecordFailure(String errMsg);
    }

    public static abstract class RecordPresenter extends BasePresenter<RecordView> {
        public abstract void getRecord(String houseUuid,int pageNo);
    }

}
