/*
 * Presenter that fetches a page of inspection problems through HouseModel, either by project and
 * batch or by check stage for the logged-in user. Both routes report to the same view callback, so
 * the fragment handles their results alike. On failure, both close the loading state and pass the
 * message and the throwable's text to showErrorMsg.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.house.HouseModel;

public class CheckHouseProblemListPresenter extends BasePresenter<CheckHouseProblemListContract.View, HouseModel> implements CheckHouseProblemListContract.Presenter {
    @Override
    public void loadBuildingProblemList(int projectId, int batchId, Integer problemState, int pageNum, int pageSize) {
        // closeLoading is called before results or errors are delivered, on both outcomes.
        getModel().getBuildingProblemList(projectId, batchId, problemState, pageNum, pageSize, new HttpObserver<BuildingProblemBean>() {
            @Override
            public void onSuccess(BuildingProblemBean buildingProblemBean) {
                getView().closeLoading();
                getView().onLoadBuildingProblemSuccess(buildingProblemBean);
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                getView().closeLoading();
                getView().showErrorMsg(msg, t.getMessage());
            }
        });
    }

    @Override
    public void loadProblemList(Integer problemState, int stage, int pageNum, int pageSize) {
        // The user account and id are read from LocalStoreSingleton at call time, not stored in
        // the presenter.
        getModel().getCheckHouseProblemListForUser(
                LocalStoreSingleton.getInstance().getUserAccount(),
                LocalStoreSingleton.getInstance().getUserId(),
                problemState, stage, pageNum, pageSize,
                new HttpObserver<BuildingProblemBean>() {
                    @Override
                    public void onSuccess(BuildingProblemBean bean) {
                        getView().closeLoading();
                        getView().onLoadBuildingProblemSuccess(bean);
                    }

                    @Override
                    public void onFailure(String msg, Throwable t) {
                        getView().closeLoading();
                        getView().showErrorMsg(msg, t.getMessage());
                    }
                });
    }
}
