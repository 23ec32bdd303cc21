/*
 * Fetches a room's problem list through the house model and reports back to the view, closing the
 * loading dialog on both success and failure.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.RoomProblemBean;

public class CheckHouseDetailPresenter extends BasePresenter<CheckHouseDetailContract.View, HouseModel> implements CheckHouseDetailContract.Presenter {

    @Override
    public void loadProblemList(int projectId, int batchId, int houseId, int stateType) {
        getModel().getRoomProblemList(projectId, batchId, houseId, stateType, new HttpObserver<RoomProblemBean>() {
            @Override
            public void onSuccess(RoomProblemBean data) {
                getView().closeLoading();
                getView().onGetRoomProblemSuccess(data);
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                getView().closeLoading();
                // The view gets both the failure message and the exception's own message.
                getView().showErrorMsg(msg, e.getMessage());
            }
        });
    }
}
