/*
 * Declares the survey screen's pair. The presenter fetches a visit's questionnaire by
 * surveyObjectId and submits the filled answers with the location they were given at. The View
 * receives either the questionnaire or a signal that submitting has finished.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean;

/**
 * Contract of the survey screen and its presenter: the visit's questions, and the answers sent.
 */
public class HouseVisitSurveyContract {

    public interface View extends BaseView {
        void loadSurveyTopicList(HouseVisitTopicBean mHouseVisitBean);

        void finishSubmitTopic();
    }

    public interface Presenter {
        void getSurveyTopicList(int surveyObjectId);

        void submitSurveyTopicList(int surveyObjectId, String answerInfo, String surveyLat, String surveyLng, String surveyLocation);
    }
}
