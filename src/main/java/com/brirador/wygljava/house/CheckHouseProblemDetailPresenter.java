/*
 * Loads one check-house problem and submits process, recheck or random-check actions through
 * HouseModel, reporting each outcome to the view. Each submit method passes its arguments
 * unchanged to the model method of the same name, and loading uses getCheckProblemById. Every call
 * gets an HttpObserver whose callbacks drive the view: the three submit paths close the loading
 * indicator, then call onProcessSuccess. Every failure closes loading and shows the error code
 * with the exception message.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckProblemBean;

public class CheckHouseProblemDetailPresenter extends BasePresenter<CheckHouseProblemDetailContract.View, HouseModel>
        implements CheckHouseProblemDetailContract.Presenter {

    @Override
    public void loadProblemDetail(final int problemId) {
        getModel().getCheckProblemById(problemId, new HttpObserver<CheckProblemBean>() {
            @Override
            public void onSuccess(CheckProblemBean item) {
                // The loaded bean is handed to the view unchanged; filling the screen from it is
                // the view's job.
                getView().onGetProblemDetailSuccess(item);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                // The exception message can be null for exceptions built without one, and it is
                // passed on as is.
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }

    @Override
    public void processProblem(int problemId, String remark, String fileIds, int state) {
        getModel().processProblem(problemId, remark, fileIds, state, new HttpObserver<Integer>() {
            @Override
            public void onSuccess(Integer item) {
                getView().closeLoading();
                getView().onProcessSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }

    @Override
    public void recheckProblem(int problemId, String remark, String fileIds, int state) {
        // The callbacks match processProblem exactly and only the model call differs, so the view
        // gets the same onProcessSuccess whichever action ran.
        getModel().recheckProblem(problemId, remark, fileIds, state, new HttpObserver<Integer>() {
            @Override
            public void onSuccess(Integer item) {
                getView().closeLoading();
                getView().onProcessSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }

    @Override
    public void randomCheckProblem(int problemId, String remark, String fileIds, int state) {
        // Same flow as the other two submit paths: remark, fileIds and state go to the model
        // untouched, with no checks here for empty or null values.
        getModel().randomCheckProblem(problemId, remark, fileIds, state, new HttpObserver<Integer>() {
            @Override
            public void onSuccess(Integer item) {
                getView().closeLoading();
                getView().onProcessSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
