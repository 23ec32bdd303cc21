/*
 * Each method takes a request from HgjRetrofit and composes HgjResult.transformer onto it. The
 * observer then receives either the data on the main thread or an ApiException. Last, it
 * subscribes the caller's observer.
 */
package com.brirador.wygljava.mvpmodule.common;

import com.brirador.core.mvp.IMvpModel;
import com.brirador.wygljava.http.HgjResult;
import com.brirador.wygljava.http.HgjRetrofit;

import io.reactivex.Observer;

/**
 * 汇管家 requests: the community of a precinct, house customers waiting for review, doors.
 */
public class HuiGuanJiaModel implements IMvpModel {

    /**
     * The Observer parameter is raw, so presenters can pass a typed ViewObserver; its type is not
     * checked against the reply here.
     */
    public void convertCommunity(int communityId, int precinctId, int type, Observer observer) {
        HgjRetrofit.getInstance().convertCommunity(communityId, precinctId, type)
                .compose(HgjResult.transformer())
                .subscribe(observer);
    }

    public void getHouseCustomerList(int projectId, Observer observer) {
        HgjRetrofit.getInstance().getHouseCustomerList(projectId)
                .compose(HgjResult.transformer())
                .subscribe(observer);
    }

    public void reviewHouseCustomer(int id, int result, Observer observer) {
        HgjRetrofit.getInstance().reviewHouseCustomer(id, result)
                .compose(HgjResult.transformer())
                .subscribe(observer);
    }

    public void getBleDoorList(int communityId, Observer observer) {
        HgjRetrofit.getInstance().getBleDoorList(communityId)
                .compose(HgjResult.transformer())
                .subscribe(observer);
    }
}
