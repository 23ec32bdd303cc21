/*
 * Bridges to an external cashier app identified by PLUGIN_PKGNAME. startYiShengActivity launches
 * that package's entry activity for a result and passes the given strings as extras. The pay,
 * cancel, refund, query and activity-result paths all answer the listener with onActionCanceled.
 * print goes through reprintTicket, which only shows a message.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;

import java.util.List;
import java.util.Map;

/**
 * 翼盛收款终端(net.worthtech.worthcasher): 以 Intent 调起终端应用收款与打印。
 * 终端的收款结果不在此处取得, 支付一律按未支付(取消)回报。
 */
public class ThirdYiShengPayUtils extends ThirdPayUtils {
    /**
     * Package whose launch intent is looked up; when it cannot be launched, startYiShengActivity
     * returns false.
     */
    public static final String PLUGIN_PKGNAME = "net.worthtech.worthcasher";

    public ThirdYiShengPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mListener != null) {
            mListener.onActionCanceled();
        }
    }

    /** 把参数作为 extras 调起终端应用; 终端不存在时返回 false */
    public static boolean startYiShengActivity(Activity activity, Map<String, String> params, int requestCode) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, which gives the first false result.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PLUGIN_PKGNAME);
        if (intent == null) {
            return false;
        }
        // Each map entry becomes a String extra on the launch intent, which the receiving app
        // reads by key.
        for (Map.Entry<String, String> e : params.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        // The launch can still throw ActivityNotFoundException; that is reported as false instead
        // of thrown.
        try {
            // The result returns to the calling activity with requestCode; setOnActivityResult
            // reports onActionCanceled whatever code or data it receives.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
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
        reprintTicket(mActivity, netOrderList);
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

    /** 向终端查询订单; 结果无从取得, 按未支付回报 */
    public void queryYiShengOrderStatus(Activity activity, String orderNo) {
        // Answers right away with onActionCanceled; neither orderNo nor activity is read.
        if (mListener != null) {
            mListener.onActionCanceled();
        }
    }

    public void reprintTicket(Activity activity, List<ChargePayOrderDetailE> lstOrder) {
        toastShow("当前终端不支持补打");
    }
}
