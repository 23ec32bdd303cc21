/*
 * Carries out the target-list request: loadTargetListByBatchId asks HouseModel for the batch's
 * check targets through an HttpObserver. On either outcome it first closes the view's loading
 * indicator, then passes on the list or the error code with the exception message.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.wygljava.house.HouseModel;

import java.util.List;

public class CheckHouseItemPresenter extends BasePresenter<CheckHouseItemContract.View, HouseModel> implements CheckHouseItemContract.Presenter {
    @Override
    public void loadTargetListByBatchId(int batchId) {
        getModel().getTargetListByBatchId(batchId, new HttpObserver<List<CheckProblemTargetBean>>() {
            @Override
            public void onSuccess(List<CheckProblemTargetBean> data) {
                getView().closeLoading();
                getView().onGetTargetListSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

}
