/*
 * Declares the hospital authorization screen's callbacks and requests. The presenter checks or
 * requests authorization for a company ID and user ID pair. The view hears back with the current
 * auth flag, a failure to read it, or the result of the request.
 */
package com.brirador.wygljava.activity.hospital;

import com.brirador.delegate.base.BaseView;

/**
 * Contract between the hospital authorization screen and its presenter: whether the user has
 * already authorized sharing their information, and the request to authorize it.
 */
public class LCHospitalAuthenticationContract {

    public interface View extends BaseView {
        /**
         * @param IsAuth 1 when the user has already authorized
         */
        void onGetAuthSuccess(int IsAuth);

        void onGetAuthFailure();

        /**
         * @param result 1 when the authorization was accepted
         */
        void onRequestAuthSuccess(int result);
    }

    public interface Presenter {
        void getLcHospitalAuth(String companyId, int userId);

        void requestLcHospitalAuth(String companyId, int userId);
    }
}
