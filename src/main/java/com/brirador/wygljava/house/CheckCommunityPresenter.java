/*
 * Reads the stored user account and id on every call, so requests always run as the currently
 * stored user. The model's reply is sent straight to the view. On failure, the loading state is
 * closed before the error is shown.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CommunityBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.List;

/**
 * Signs in to the check-house service with the stored account, then loads every community of the
 * stage for the picker.
 */
public class CheckCommunityPresenter extends BasePresenter<CheckCommunityContract.View, HouseModel>
        implements CheckCommunityContract.Presenter {

    @Override
    public void loadTotalCommunity(String checkStage, int userType) {
        // The account and id come first, then the stage and user type exactly as the caller passed
        // them.
        getModel().loadTotalCommunity(LocalStoreSingleton.getInstance().getUserAccount(), LocalStoreSingleton.getInstance().getUserId(),
                checkStage, userType, new HttpObserver<List<CommunityBean>>() {
                    @Override
                    public void onSuccess(List<CommunityBean> data) {
                        getView().notifyData(data);
                    }

                    @Override
                    public void onFailure(String errorMsg, Throwable t) {
                        getView().closeLoading();
                        // `t` must be non-null here, because its message is read without a check.
                        getView().showErrorMsg(errorMsg, t.getMessage());
                    }
                });
    }
}
