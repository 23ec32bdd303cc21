/*
 * Presenter for the survey screen. It loads a questionnaire and sends answers through
 * HouseVisitModel, each time with a ViewObserver bound to itself, and reports back through the
 * View.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;
import com.brirador.wygljava.mvpmodule.common.ViewObserver;

import java.util.List;

public class HouseVisitSurveyPresenter extends BasePresenter<HouseVisitSurveyContract.View, HouseVisitModel>
        implements HouseVisitSurveyContract.Presenter {

    /**
     * The server answers the visit's questionnaire as a one-record list.
     */
    @Override
    public void getSurveyTopicList(int surveyObjectId) {
        getModel().getSurveyTopicList(surveyObjectId, new ViewObserver<List<HouseVisitTopicBean>>(this) {
            @Override
            public void onSuccess(List<HouseVisitTopicBean> data) {
                // An empty reply calls no View method at all.
                if (!data.isEmpty()) {
                    getView().loadSurveyTopicList(data.get(0));
                }
            }
        });
    }

    /**
     * The reply carries no data: the visit is done once the request completes.
     */
    @Override
    public void submitSurveyTopicList(int surveyObjectId, String answerInfo, String surveyLat, String surveyLng, String surveyLocation) {
        // The loading message appears before the request is made.
        getView().showLoading("提交中...");
        getModel().submitSurveyTopicList(surveyObjectId, answerInfo, surveyLat, surveyLng, surveyLocation, new ViewObserver<Object>(this) {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // finishSubmitTopic runs only on completion, and only while getView() returns a
                // view. In RxJava a failed request ends in onError instead of onComplete, so a
                // failure never reaches this call.
                if (getView() != null) {
                    getView().finishSubmitTopic();
                }
            }
        });
    }
}
