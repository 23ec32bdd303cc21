package com.brirador.wygljava.agent.util.Pay;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;

/**
 * 第三方支付回调监听
 */
public interface ThirdOnPayListener {
    /** 支付成功 */
    void onPaySuccess(ChargePayOrderSyncE orderE);

    /** 支付结果未明 */
    void onPayUnstable(ChargePayOrderSyncE orderE);

    /** 操作取消或失败 */
    void onActionCanceled();

    /** 撤销成功 */
    void onOrderCancelSuccess();

    /** 退款成功 */
    void onOrderRefundsSuccess();
}
