/*
 * Fetches batch lists and per-batch house state through HouseModel and hands each response to the
 * check-house progress view. Each method passes its arguments to one model call with an
 * HttpObserver callback. On success the data goes to a view callback. On failure the loading
 * indicator is closed and the server message is shown along with the throwable's message. The two
 * batch-list calls leave the indicator open on success for the view to deal with, while
 * getHouseStateByBatchId closes it itself.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.List;

public class CheckHouseProgressPresenter extends BasePresenter<CheckHouseProgressContract.View, HouseModel>
        implements CheckHouseProgressContract.Presenter {

    @Override
    public void getBatchListWithLoginSSO(int projectId, Integer batchId, Integer batchState, int isRandomCheck) {
        // Account and user id come from the locally stored login, not from the caller; batchId and
        // batchState are boxed Integers, so they can be passed as null.
        getModel().getBatchListWithLoginSSO(LocalStoreSingleton.getInstance().getUserAccount(), LocalStoreSingleton.getInstance().getUserId(), projectId, batchId, batchState, isRandomCheck, new HttpObserver<List<BatchBean>>() {
            @Override
            public void onSuccess(List<BatchBean> data) {
                getView().onGetBatchSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg, Throwable t) {
                getView().closeLoading();
                getView().showErrorMsg(errorMsg, t.getMessage());
            }
        });
    }


    @Override
    public void getBatchList(int projectId, Integer month, Integer batchState, int isRandomCheck) {
        getModel().getBatchList(projectId, month, batchState, isRandomCheck, new HttpObserver<List<BatchBean>>() {
            @Override
            public void onSuccess(List<BatchBean> data) {
                getView().onGetBatchSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg, Throwable t) {
                getView().closeLoading();
                getView().showErrorMsg(errorMsg, t.getMessage());
            }
        });
    }

    @Override
    public void getHouseStateByBatchId(final int batchId) {
        getModel().getHouseStateByBatchId(batchId, new HttpObserver<HouseStateBean>() {
            @Override
            public void onSuccess(HouseStateBean data) {
                // Loading is closed before the state is delivered, so the view's success handler
                // starts with the indicator already gone.
                getView().closeLoading();
                getView().onHouseStateSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg, Throwable t) {
                getView().closeLoading();
                getView().showErrorMsg(errorMsg, t.getMessage());
            }
        });
    }

}
