/*
 * Handles paid-service push messages by first refreshing the cached service-order amount for the
 * current court, then waking TYPE_PAIDSERVICE query listeners and showing a notification that
 * opens PaidServiceDetailActivity. The event type is not checked, so every message routed here
 * takes this path. The order number for the detail screen is pulled out of the raw message JSON by
 * getPaidOrderBundle.
 */
package com.hd.patrolsdk.message;

import android.os.Bundle;
import android.text.TextUtils;

import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.paidservice.activity.PaidServiceDetailActivity;
import com.hd.patrolsdk.modules.paidservice.bean.DealAmountBean;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceOrderTypeCommonRequest;
import com.hd.patrolsdk.sdk.query.CommonQueryType;
import com.hd.patrolsdk.sdk.query.QueryHelper;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidServiceDispatcher extends Dispatcher {

    @Override
    public void dealMessage(final String msgJson, int eventType, final String content, final String orderNo) {
        ServiceOrderTypeCommonRequest commonRequest = new ServiceOrderTypeCommonRequest(DefaultDataManager.getsInstance().getCourtUuid(),0);
        // Requires a logged-in current user, since the token is read from it directly; the request
        // carries the court uuid and 0.
        RestfulClient.api().queryOrderAmount(CurrentUserManager.get().getCurrentUser().getToken(), commonRequest)
                .compose(RxJavaUtils.<DealAmountBean>observableSchedulers())
                .subscribe(new RestfulObserver<DealAmountBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(DealAmountBean dealAmountBean) {
                        DefaultDataManager.getsInstance().updateServiceOrderDealAmount(dealAmountBean);
                        QueryHelper.getHelper(CommonQueryType.TYPE_PAIDSERVICE).notifyCommonCallBack();
                        showNotifycation(Integer.toString(new Random().nextInt(100000)), content, orderNo, PaidServiceDetailActivity.class, getPaidOrderBundle(msgJson));
                    }

                    @Override
                    protected void onFailure(String failure) {
                        // On failure the cached amount keeps its old value, but listeners are
                        // still notified and the notification still shown, so a failed amount
                        // query does not stop the push from reaching the user.
                        QueryHelper.getHelper(CommonQueryType.TYPE_PAIDSERVICE).notifyCommonCallBack();
                        showNotifycation(Integer.toString(new Random().nextInt(100000)), content, orderNo, PaidServiceDetailActivity.class, getPaidOrderBundle(msgJson));
                    }
                });
    }

    private Bundle getPaidOrderBundle(String msg) {
        Bundle bundle = null;
        try {
            // The bundle exists before parsing, so the result is never null: malformed JSON or a
            // blank orderNo yields an empty bundle, while {"orderNo":"A1"} yields one holding
            // orderNo A1.
            bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(msg);
            String orderNo = jsonObject.optString("orderNo");
            if (!TextUtils.isEmpty(orderNo)) {
                bundle.putString("orderNo", orderNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
