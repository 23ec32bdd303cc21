/*
 * Loads buildings and rooms for the room screen through HouseModel and routes each result to the
 * matching view callback. A building success is passed on without closing the loading indicator,
 * because the view follows it with a room request. The room request's callback closes the
 * indicator before delivering data. Every failure closes the indicator and shows the server
 * message together with the throwable's message.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;

import java.util.List;

public class CheckHouseRoomPresenter extends BasePresenter<CheckHouseRoomContract.View, HouseModel>
        implements CheckHouseRoomContract.Presenter {

    @Override
    public void loadBuildingList(int projectId, int batchId, int stage, int isRandomCheck) {
        getModel().getBuildingList(projectId, batchId, stage, isRandomCheck, new HttpObserver<List<BuildingBean>>() {
            @Override
            public void onSuccess(List<BuildingBean> data) {
                getView().onGetBuildingSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg, Throwable t) {
                getView().closeLoading();
                getView().showErrorMsg(errorMsg, t.getMessage());
            }
        });
    }

    @Override
    public void loadRoomList(int projectId, int batchId, int houseId, int isRandomCheck) {
        // houseId picks the building whose rooms are fetched; the view passes the id of its
        // currently selected building.
        getModel().getRoomList(projectId, batchId, houseId, isRandomCheck,new HttpObserver<RoomResultBean>() {
            @Override
            public void onSuccess(RoomResultBean data) {
                getView().closeLoading();
                getView().onGetRoomSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg, Throwable t) {
                getView().closeLoading();
                getView().showErrorMsg(errorMsg, t.getMessage());
            }
        });
    }
}
