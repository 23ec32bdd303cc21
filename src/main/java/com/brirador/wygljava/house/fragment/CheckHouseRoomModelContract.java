/*
 * Contract for the room-model screen. The view receives room models and the outcomes of receiving
 * a house and completing a check, and the presenter declares the three matching requests.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.RoomModelBean;

import java.util.List;

public class CheckHouseRoomModelContract {

    public interface View extends BaseView {
        void onGetRoomModelSuccess(List<RoomModelBean> roomModelBeans);

        void onReceiveHouseSuccess();

        void onCompleteCheckHouseSuccess();

        /**
         * The only failure callback in this contract; the other requests declare success callbacks
         * only.
         */
        void onCompleteCheckHouseError();
    }

    public interface Presenter {
        void loadRoomModelInfo(int batchId);

        void receiveHouse(int houseId, int projectId, int batchId, long updateDate);

        void completeCheckHouse(Integer batchId, Integer houseId, Integer isHaveProblem);
    }
}
