/*
 * Takes payments and reversals on a POS by launching an external acquiring app (PLUGIN_PKGNAME)
 * for a result, then reading back the string extras it returns. pay and refundsOrder each start
 * that app with their own request code. The host activity must pass its results to
 * setOnActivityResult. That method checks two result codes before it either syncs the payment
 * through syncPay and submitPaySuccess or calls the listener. The payOrder field is set by pay and
 * read by syncPay, so a PAY result is only handled correctly after pay has run on the same
 * instance. print looks up a copy count first and then hands the orders to PrinterTemplate.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBaiFuPayUtils extends ThirdPayUtils{

    /**
     * Request codes for startActivityForResult. setOnActivityResult returns at once for any other
     * code, so results meant for other handlers pass through untouched.
     */
    private static final int PAY = 49;
    private static final int REFUNDS = 50;
    public static final  String PLUGIN_PKGNAME = "com.hxb.smartpos.bankpay";
    private static final String PLUGIN_CLASSNAME = "com.hxb.smartpos.bankpay.ui.MainActivity";

    private final String TAG = "BaiFuPayUtils";

    /**
     * Order from the last pay call. syncPay copies it into the sync record, so it must be set
     * before a PAY result arrives.
     */
    private ChargePayOrderSubmitE payOrder;

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }

    public ThirdBaiFuPayUtils(Activity activity) {
        super(activity);
    }

    /**
     * Success needs two checks in a row: the extra "resultCode" must be "0", and the JSON in
     * "transData" must have resCode "00". A PAY success is then synced and a REFUNDS success
     * reported. Every other branch toasts a message and calls onActionCanceled.
     */
    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PAY && requestCode != REFUNDS)
            return;

        // When there is no result Intent, the outcome is treated as a cancellation.
        if (data == null) {
            mListener.onActionCanceled();
            return ;
        }

        String transData = null;
        String appName = null;
        String transId = null;
        String resultCode2 = null;
        String resultMsg = null;

        appName = data.getStringExtra("appName");
        transId = data.getStringExtra("transId");
        resultCode2 = data.getStringExtra("resultCode");
        resultMsg = data.getStringExtra("resultMsg");
        transData = data.getStringExtra("transData");
        StringBuilder sb = new StringBuilder();
        sb.append("appName:" + appName + "\n");
        sb.append("transId:" + transId + "\n");
        sb.append("resultCode:" + resultCode2 + "\n");
        sb.append("resultMsg:" + resultMsg + "\n");
        sb.append("transData:" + transData + "\n");

        Log.d(TAG, sb.toString());
        // The same dump goes to the server log, tagged with the request code and the returned
        // code, for example "...49-0".
        LogCat.logOnServer(mActivity, "百富pos回传" + requestCode + "-" + resultCode2, sb.toString());

        if ("0".equals(resultCode2)) {
            //成功
            try {
                // A null transData becomes "", which JSONObject rejects with JSONException, so it
                // ends in the "回调异常" cancel branch. A missing resCode or resMsg ends there as
                // well.
                JSONObject json = new JSONObject(transData == null ? "" : transData);
                if ("00".equals(json.getString("resCode"))) {
                    //应答码resCode为00为交易成功，其他为失败
                    //同步订单
                    if (requestCode == PAY) {
                        syncPay(json);

                    } else if (requestCode == REFUNDS) {
                        if (mListener != null)
                            mListener.onOrderRefundsSuccess();
                    }
                } else {
                    ThirdPayUtils.toastShow(json.getString("resMsg"));
                    mListener.onActionCanceled();
                }

            } catch (JSONException e) {
                ThirdPayUtils.toastShow("回调异常");
                mListener.onActionCanceled();
            }
        } else {
            ThirdPayUtils.toastShow(resultMsg);
            mListener.onActionCanceled();
        }
    }

    /**
     * Builds the sync record from the stored payOrder. BillNo is the app's own order number and
     * Remark holds the whole response JSON. onPaySuccess is deferred to the Runnable handed to
     * submitPaySuccess.
     */
    private void syncPay(final JSONObject json) {
        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
        orderSync.SquareTypeID = getSquareTypeID(json);
        orderSync.BillNo = payOrder.OrderNo;
        orderSync.Remark = json.toString();

        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });
    }


    /**
     * Maps the response's transName to a SquareTypeID: text containing "微信" gives "112", text
     * containing "支付宝" gives "113", and anything else gives "111". A missing transName also keeps
     * "111". For example, "微信扫码" yields "112".
     */
    private String getSquareTypeID(JSONObject json) {
        String squareTypeId = "111";
        try {
            String transName = json.getString("transName");
            if (transName.contains("微信")) {
                squareTypeId = "112";
            } else if (transName.contains("支付宝")) {
                squareTypeId = "113";
            }
        } catch (JSONException e) {
        }
        return squareTypeId;
    }

    /**
     * Returns the response's "merchantOrderNo", or null when that key is absent.
     */
    private String getBillNo(JSONObject json, String transId) {
        String refNo = null;
        try {
            refNo =  json.getString("merchantOrderNo");
        } catch (JSONException e) {
        }
        return refNo;
    }


    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        this.payOrder = payOrder;
        final Intent intent = new Intent();
        intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
        intent.putExtra("appName", "华夏银行收单应用");

        final JSONObject transData = new JSONObject();
        try {
            // amt is the formatAmount result zero-padded to 12 digits, so 1234 is sent as
            // "000000001234".
            long total_fee = formatAmount(payOrder.PayAmount);
            DecimalFormat df = new DecimalFormat("000000000000");
            transData.put("amt", df.format(total_fee));
            // No receipt is printed for payments here. refundsOrder asks for one.
            transData.put("isNeedPrintReceipt", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("transData", transData.toString());

        // payType 5 sends transId "消费" and payType 6 sends "扫码支付", both under request code PAY.
        // Any other value only shows a toast, so no activity starts and no listener callback
        // follows.
        safeRun(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, transData.toString());
                LogCat.logOnServer(mActivity, "百富pos支付", transData);
                if (payType == 5) {

                    intent.putExtra("transId", "消费");
                    mActivity.startActivityForResult(intent, PAY);

                } else if (payType == 6) {

                    intent.putExtra("transId", "扫码支付");
                    mActivity.startActivityForResult(intent, PAY);

                }else {
                    ThirdPayUtils.toastShow("payType not supported");
                }
            }
        });
    }

    /**
     * @param order   包含具体设备支付的本地订单信息
     *                1.pos退款
     */
    @Override
    public void refundsOrder(final ChargePayOrderDetailE order) {

        Intent intent = new Intent();
        intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
        intent.putExtra("appName", "华夏银行收单应用");

        String refundsKey = null;
        String transId = null;
        // Pay type names containing "微信" or "支付宝" use a scan reversal keyed by "orgOrderNo". All
        // others, including an empty or null name, use "撤销" keyed by "orgTraceNo". Both keys carry
        // order.TransSerial.
        if (!TextUtils.isEmpty(order.PayTypeName)
                && (order.PayTypeName.contains("微信") || order.PayTypeName.contains("支付宝")) ) {
            transId = "扫码撤销";
            refundsKey = "orgOrderNo";
        } else {
            transId = "撤销";
            refundsKey = "orgTraceNo";
        }

        final JSONObject transData = new JSONObject();
        try {
            transData.put(refundsKey, order.TransSerial);
            transData.put("isNeedPrintReceipt", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("transData", transData.toString());
        intent.putExtra("transId", transId);

        safeRun(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, transData.toString());
                LogCat.logOnServer(mActivity, "百富pos撤销", transData);
                // The result returns through REFUNDS, and setOnActivityResult reports
                // onOrderRefundsSuccess when both codes indicate success.
                mActivity.startActivityForResult(intent, REFUNDS);
            }
        });
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE order) {

    }

    /**
     * 交易订单小票打印
     */
    @Override
    public void print(final List<ChargePayOrderDetailE> lstOrder) {

        // A null or empty list prints nothing and triggers no callback.
        if (lstOrder == null || lstOrder.isEmpty()) {
            return;
        }
        // Only the first order is used to look up the print count, but the whole list is printed.
        ChargePayOrderDetailE order = lstOrder.get(0);

        getPrintCount(mActivity, order, new OnGetPrintCountListener() {
            @Override
            public void callback(int printCount) {

                showLoading(mActivity, "打印中");
                PrinterTemplate.printOwnerPayOrderByBaiFu(mActivity, lstOrder, false, printCount);
                // Printing is started and hideLoading is called right after with 10 * 1000.
                // Nothing here waits for the printer to finish.
                hideLoading(10 * 1000);
            }
        });
    }
}
