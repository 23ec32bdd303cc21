/*
 * The activity first asks the presenter for the community. The view's convertCommunityId answer
 * feeds the door request, whose list comes back through loadBleDoorList.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;

import java.util.List;

/**
 * Contract of the door screens and their presenter: the 汇管家 community of the precinct, then its
 * Bluetooth doors.
 */
public class BleDoorListContract {

    public interface View extends BaseView {
        void loadBleDoorList(List<BleDoorBean> data);

        void convertCommunityId(CommunityBean data);
    }

    public interface Presenter {
        void getConvertCommunityInfo(int communityId, int precinctId, int type);

        /**
         * convertId is the project id from the community reply.
         */
        void getBleDoorList(int convertId);
    }
}
