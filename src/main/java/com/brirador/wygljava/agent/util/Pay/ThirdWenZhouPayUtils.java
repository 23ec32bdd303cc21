/*
 * Carries out the ThirdPayUtils operations for one payment terminal without contacting it. Pay,
 * activity results, cancel and refund each report onActionCanceled to the listener set through
 * setThirdOnPayListener, and do nothing when no listener is set. Order lookup and printing only
 * show a message through the inherited toastShow. getSquareTypeID maps a detail's PayType string
 * to one of three fixed codes.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.Intent;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeWenZhouPayDetailE;

import java.util.List;

/**
 * 温州银联商务终端收款。终端结果不在此处取得, 支付一律按未支付(取消)回报, 订单查询无结果。
 */
public class ThirdWenZhouPayUtils extends ThirdPayUtils {

    public interface OnQueryOrderStatusListener {
        void onSuccess(ChargeWenZhouPayDetailE wenZhouPayDetailE);
    }

    public ThirdWenZhouPayUtils(Activity activity) {
        super(activity);
    }

    /** 查询终端上的订单; 查不到时不回调 */
    public static void queryOrderStatus(Activity activity, String orderNo, OnQueryOrderStatusListener listener) {
        // Only shows a message and never calls the listener, so a caller must not wait for
        // onSuccess.
        toastShow("未查询到订单" + orderNo + "的支付结果");
    }

    /** 支付方式: 微信 / 支付宝 / 银行卡 */
    public static String getSquareTypeID(ChargeWenZhouPayDetailE detail) {
        // A null detail or a null PayType falls through to the last return.
        String payType = detail == null ? null : detail.PayType;
        // The match ignores case, so "wechat" also gives "120"; any other value gives "140".
        if ("WECHAT".equalsIgnoreCase(payType)) {
            return "120";
        } else if ("ALIPAY".equalsIgnoreCase(payType)) {
            return "130";
        }
        return "140";
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        // Stores the listener in the inherited mListener field; every method below checks that
        // field for null before calling it.
        this.mListener = listener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mListener != null) {
            mListener.onActionCanceled();
        }
    }

    @Override
    public void pay(ChargePayOrderSubmitE order, int payType) {
        if (mListener != null) {
            mListener.onActionCanceled();
        }
    }

    @Override
    public void print(List<ChargePayOrderDetailE> netOrderList) {
        toastShow("当前终端不支持打印");
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE order) {
        if (mListener != null) {
            mListener.onActionCanceled();
        }
    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE order) {
        if (mListener != null) {
            mListener.onActionCanceled();
        }
    }
}
