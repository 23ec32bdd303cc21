package com.brirador.wygljava.activity.hospital;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.HashMap;
import java.util.List;

/**
 * Asks the app server whether the user has authorized the hospital service, and sends the
 * authorization; both answer with IsAuth (1 authorized) in their first record.
 */
public class LCHospitalAuthenticationPresenter extends BasePresenter<LCHospitalAuthenticationContract.View, LCHospitalAuthenticationPresenter.AuthModel>
        implements LCHospitalAuthenticationContract.Presenter, HttpTask.HttpTaskImplements {

    private static final String API_GET_AUTH = "602101";
    private static final String API_REQUEST_AUTH = "602102";

    /**
     * The two requests of this screen.
     */
    public static class AuthModel extends BBase implements IMvpModel {
        HashMap<String, String> getReqData(String apiCode, String companyId, int userId) {
            APICode = apiCode;
            HashMap<String, String> params = super.getReqData();
            params.put("CompanyID", companyId);
            params.put("UserID", String.valueOf(userId));
            return params;
        }
    }

    private void request(String apiCode, String companyId, int userId) {
        BaseRequestBean<AuthModel> request = new BaseRequestBean<>();
        request.t = getModel();
        request.Data = getModel().getReqData(apiCode, companyId, userId);
        new HttpTask((Context) getView(), this).doRequest(request);
    }

    @Override
    public void getLcHospitalAuth(String companyId, int userId) {
        request(API_GET_AUTH, companyId, userId);
    }

    @Override
    public void requestLcHospitalAuth(String companyId, int userId) {
        request(API_REQUEST_AUTH, companyId, userId);
    }

    private static int isAuth(BaseResponseData responseData) {
        List<JSONObject> records = responseData.Record;
        if (records == null || records.isEmpty() || records.get(0).getInteger("IsAuth") == null) {
            return 0;
        }
        return records.get(0).getInteger("IsAuth");
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String appcode) {
        if (getView() == null) {
            return;
        }
        getView().closeLoading();
        if (API_GET_AUTH.equals(appcode)) {
            getView().onGetAuthSuccess(isAuth(responseData));
        } else {
            getView().onRequestAuthSuccess(isAuth(responseData));
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String appcode) {
        if (getView() == null) {
            return;
        }
        getView().closeLoading();
        if (API_GET_AUTH.equals(appcode)) {
            getView().onGetAuthFailure();
        } else {
            getView().showErrorMsg(responseData == null ? "授权失败" : responseData.NWErrMsg);
        }
    }

    @Override
    public void onHttpFinish() {
    }
}
