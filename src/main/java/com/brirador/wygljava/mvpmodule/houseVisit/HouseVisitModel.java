/*
 * Wraps the visit requests of ApiCodeRetrofit. Every method builds one call from its arguments,
 * applies RxHelper.transformer() and subscribes the caller's observer. The request therefore
 * starts as soon as the method is called, and its result reaches only that observer. Nothing is
 * stored between calls, and the three presenters of this package all use this class as their
 * model.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.wygljava.http.ApiCodeRetrofit;

import io.reactivex.Observer;

/**
 * 走访 requests (6801-6805) of the app server.
 */
public class HouseVisitModel implements IMvpModel {

    /**
     * Observer is a raw type, so the element type that the presenter's ViewObserver expects is
     * never checked against the request here.
     */
    public void getVisitCustomerInfo(int houseId, Observer observer) {
        ApiCodeRetrofit.getInstance().getVisitCustomerInfo(houseId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void startCustomerSurvey(int surveyPlanId, int houseId, String customerName, int customerType, String mobilePhone, int houseStatus, String surveyLat, String surveyLng, String surveyLocation, Observer observer) {
        ApiCodeRetrofit.getInstance().startCustomerSurvey(surveyPlanId, houseId, customerName, customerType, mobilePhone, houseStatus, surveyLat, surveyLng, surveyLocation)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void getVisitCustomerList(String customerInfo, String houseId, String surveyStatus, String surveyBeginDate, String surveyEndDate, int pageIndex, Observer observer) {
        ApiCodeRetrofit.getInstance().getVisitCustomerList(customerInfo, houseId, surveyStatus, surveyBeginDate, surveyEndDate, pageIndex)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    public void getSurveyTopicList(int surveyObjectId, Observer observer) {
        ApiCodeRetrofit.getInstance().getSurveyTopicList(surveyObjectId)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }

    /**
     * answerInfo is passed through exactly as given; this model neither builds nor checks it.
     */
    public void submitSurveyTopicList(int surveyObjectId, String answerInfo, String surveyLat, String surveyLng, String surveyLocation, Observer observer) {
        ApiCodeRetrofit.getInstance().submitSurveyTopicList(surveyObjectId, answerInfo, surveyLat, surveyLng, surveyLocation)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }
}
