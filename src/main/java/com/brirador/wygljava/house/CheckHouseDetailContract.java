/*
 * Pairs the problem-list load request with the view callback that receives a room's problems,
 * linking the detail screen to its presenter.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.RoomProblemBean;

public class CheckHouseDetailContract {

    public interface Presenter {
        void loadProblemList(int projectId, int batchId, int houseId, int stateType);
    }

    public interface View extends BaseView {
        void onGetRoomProblemSuccess(RoomProblemBean data);
    }
}
