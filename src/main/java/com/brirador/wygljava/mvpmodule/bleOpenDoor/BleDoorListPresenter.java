/*
 * Runs the two door requests through HuiGuanJiaModel and passes each reply to the view.
 * ViewObserver drops replies once the view has gone and shows failures as toasts, so these
 * callbacks handle only success.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.wygljava.mvpmodule.common.HuiGuanJiaModel;
import com.brirador.wygljava.mvpmodule.common.ViewObserver;

import java.util.List;

public class BleDoorListPresenter extends BasePresenter<BleDoorListContract.View, HuiGuanJiaModel>
        implements BleDoorListContract.Presenter {

    @Override
    public void getConvertCommunityInfo(int communityId, int precinctId, int type) {
        // A reply without data emits no item, so nothing reaches onNext and the view is not
        // called.
        getModel().convertCommunity(communityId, precinctId, type, new ViewObserver<CommunityBean>(this) {
            @Override
            public void onSuccess(CommunityBean data) {
                // getView is not null here: ViewObserver forwards an item only while a view is
                // attached.
                getView().convertCommunityId(data);
            }
        });
    }

    @Override
    public void getBleDoorList(int convertId) {
        getModel().getBleDoorList(convertId, new ViewObserver<List<BleDoorBean>>(this) {
            @Override
            public void onSuccess(List<BleDoorBean> data) {
                getView().loadBleDoorList(data);
            }
        });
    }
}
