/*
 * Loads a user's maintenance plan history from the server and hands it to the view.
 * loadEquipMaintainHistory builds the parameters through the nested HistoryModel and sends them
 * with an HttpTask that uses the view as its Context. HttpTask then calls back onHttpSuccess or
 * onHttpFailure on this presenter. Both close the view's loading state and pass on either the
 * parsed plans or an error message.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks the app server for the user's maintenance plans in a date range; the records are
 * MaintainPlanE.
 */
public class EquipMaintainPlanHistoryPresenter extends BasePresenter<EquipMaintainPlanHistoryContract.View, EquipMaintainPlanHistoryPresenter.HistoryModel>
        implements EquipMaintainPlanHistoryContract.Presenter, HttpTask.HttpTaskImplements {

    private static final String API_HISTORY = "203014";

    /**
     * The request of this screen.
     */
    public static class HistoryModel extends BBase implements IMvpModel {
        HashMap<String, String> getReqData(int userId, String beginDate, String endDate) {
            // APICode is assigned before super.getReqData() builds the base map, so the code is
            // already in place for it.
            APICode = API_HISTORY;
            HashMap<String, String> params = super.getReqData();
            params.put("ChargeUserID", String.valueOf(userId));
            // Null dates are sent as empty strings, which the contract treats as an open bound.
            params.put("BeginDate", beginDate == null ? "" : beginDate);
            params.put("EndDate", endDate == null ? "" : endDate);
            return params;
        }
    }

    @Override
    public void loadEquipMaintainHistory(int userId, String beginDate, String endDate) {
        BaseRequestBean<HistoryModel> request = new BaseRequestBean<>();
        request.t = getModel();
        request.Data = getModel().getReqData(userId, beginDate, endDate);
        new HttpTask((Context) getView(), this).doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String appcode) {
        // The view may be gone by the time the reply arrives, and then the result is dropped.
        if (getView() == null) {
            return;
        }
        getView().closeLoading();
        // A missing Record gives the view an empty list rather than null.
        getView().onGetEquipMaintainHistorySuccess(responseData.Record == null ? new ArrayList<MaintainPlanE>()
                : JSON.parseArray(responseData.Record.toString(), MaintainPlanE.class));
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String appcode) {
        if (getView() == null) {
            return;
        }
        getView().closeLoading();
        // With no response object at all, a fixed message is shown instead of NWErrMsg.
        getView().showErrorMsg(responseData == null ? "加载失败" : responseData.NWErrMsg);
    }

    @Override
    public void onHttpFinish() {
    }
}
