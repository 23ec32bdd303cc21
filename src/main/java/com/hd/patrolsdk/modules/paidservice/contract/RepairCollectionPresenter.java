/*
 * Creates a repair payment order. createPayOrder checks that a user with a token is logged in and
 * adds the receivable labor and material fees into an exact total. It then sends one request whose
 * result goes to the view's createPayOrderSuccess or createPayOrderFail. Unlike the other
 * presenters in this package, it shows no loading dialog.
 */
package com.hd.patrolsdk.modules.paidservice.contract;

import android.text.TextUtils;

import java.math.BigDecimal;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.paidservice.bean.CreateRepairPayOrderRequest;
import com.hd.patrolsdk.modules.paidservice.bean.RepairPayOrderResponse;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;

public class RepairCollectionPresenter extends BasePresenter<RepairCollectionPresenter.IRepairCollection> {

    public interface IRepairCollection extends IBaseView {
        // 页面维修缴费，创建订单成功回调
        void createPayOrderSuccess(RepairPayOrderResponse response);

        // 页面维修缴费，创建订单失败回调
        void createPayOrderFail(String errorMsg);
    }

    /**
     * 维修缴费，创建支付订单
     * @param laborFeeReceivable 应收人工费
     * @param materialFeeReceivable 应收材料费
     */
    public void createPayOrder(String laborFeeReceivable, String materialFeeReceivable, String orderNo) {
        // Without a current user or token, the call only logs a warning and returns, and the view
        // gets no callback at all.
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();

        if (currentUserDB == null || TextUtils.isEmpty(currentUserDB.getToken())) {
            L.w("currentUserDB is null or token is null");
            return;
        }

        // The total is the exact decimal sum of the two fees. For example, "12.5" and "3" give "15.5".
        // A null or non-numeric fee is reported to the view as a failure and no request is sent.
        // The two fees are also sent on their own after the total.
        String totalFee;
        try {
            totalFee = new BigDecimal(laborFeeReceivable.trim())
                    .add(new BigDecimal(materialFeeReceivable.trim())).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            L.w("invalid fee: " + e);
            if (view != null) {
                view.createPayOrderFail("费用格式错误");
            }
            return;
        }
        // Apart from the total, the order number, the court uuid from DefaultDataManager and the
        // raw, untrimmed fee strings, every argument of the request is a fixed value.
        CreateRepairPayOrderRequest request = new CreateRepairPayOrderRequest("WEIXIN",
                "示例物业-有偿维修", totalFee, orderNo,
                "", "native", DefaultDataManager.getsInstance().getCourtUuid(),
                "wechat_fws", laborFeeReceivable, materialFeeReceivable);

        // The token checked above is reused here, so this request is only sent with a non-empty
        // token.
        RestfulClient.api().createPayOrder(currentUserDB.getToken(), request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<RepairPayOrderResponse>() {

                    @Override
                    protected void onSuccess(RepairPayOrderResponse repairPayOrderResult) {
                        if (RepairCollectionPresenter.this.view != null) {
                            // The response object is handed to the view as received, with no
                            // checks on its content.
                            RepairCollectionPresenter.this.view.createPayOrderSuccess(repairPayOrderResult);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (RepairCollectionPresenter.this.view != null) {
                            // The server's error text reaches the view through the same failure
                            // callback that reports a bad fee format.
                            RepairCollectionPresenter.this.view.createPayOrderFail(errorMsg);
                        }
                    }
                });
    }
}
