/*
 * Presenter for the hospital authorization screen. Each contract call goes to AuthModel, which
 * builds the request from ApiCodeRetrofit, applies RxHelper.transformer() and subscribes the
 * presenter's HttpObserver. Success and failure both close the view's loading indicator first,
 * then report the Integer answer or the failure. Every callback touches the view only when
 * getView() is not null, so a reply that comes back with no view attached does nothing.
 */
package com.brirador.wygljava.activity.hospital;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.http.ApiCodeRetrofit;

import io.reactivex.Observer;

/**
 * Asks the app server (104091) whether the user has authorized the hospital service, and sends the
 * authorization (104090); both answer 1 (authorized) or 0, which ReqResWrapperInterceptor turns into Record.
 */
public class LCHospitalAuthenticationPresenter extends BasePresenter<LCHospitalAuthenticationContract.View, LCHospitalAuthenticationPresenter.AuthModel>
        implements LCHospitalAuthenticationContract.Presenter {

    /**
     * The two requests of this screen.
     */
    public static class AuthModel implements IMvpModel {
        void getLcHospitalAuth(String appId, int userId, Observer observer) {
            // The presenter passes its companyId here, where it goes in as appId.
            ApiCodeRetrofit.getInstance().getLcHospitalAuth(appId, userId).compose(RxHelper.transformer()).subscribe(observer);
        }

        void requestLcHospitalAuth(String appId, int userId, Observer observer) {
            ApiCodeRetrofit.getInstance().requestLcHospitalAuth(appId, userId).compose(RxHelper.transformer()).subscribe(observer);
        }
    }

    @Override
    public void getLcHospitalAuth(String companyId, int userId) {
        // The Integer is handed to the view unchanged; this code does not check it against 0 or 1.
        getModel().getLcHospitalAuth(companyId, userId, new HttpObserver<Integer>() {
            @Override
            public void onSuccess(Integer isAuth) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().onGetAuthSuccess(isAuth);
                }
            }

            @Override
            public void onFailure(String code, Throwable t) {
                if (getView() != null) {
                    getView().closeLoading();
                    // A failed query gives the view no code or message; it only learns that the
                    // check failed.
                    getView().onGetAuthFailure();
                }
            }
        });
    }

    @Override
    public void requestLcHospitalAuth(String companyId, int userId) {
        getModel().requestLcHospitalAuth(companyId, userId, new HttpObserver<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().onRequestAuthSuccess(result);
                }
            }

            @Override
            public void onFailure(String code, Throwable t) {
                if (getView() != null) {
                    getView().closeLoading();
                    // When the Throwable has no message, the fixed text is shown instead, so
                    // showErrorMsg is never given a null message.
                    getView().showErrorMsg(t.getMessage() == null ? "授权失败" : t.getMessage());
                }
            }
        });
    }
}
