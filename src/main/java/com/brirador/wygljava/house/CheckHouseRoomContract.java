/*
 * Pairs the room screen's two presenter requests with the view callbacks that receive their
 * results: loadBuildingList feeds onGetBuildingSuccess and loadRoomList feeds onGetRoomSuccess.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;

import java.util.List;

public class CheckHouseRoomContract {

    public interface Presenter {
        void loadBuildingList(int projectId, int batchId, int stage, int isRandomCheck);

        void loadRoomList(int projectId, int batchId, int houseId, int isRandomCheck);
    }

    /**
     * The loading and error methods that the presenter calls on failure come from BaseView, not
     * from this interface.
     */
    public interface View extends BaseView {
        void onGetBuildingSuccess(List<BuildingBean> result);

        void onGetRoomSuccess(RoomResultBean roomResultBean);
    }

}
