/*
 * Runs payments and refunds on a POS through three payment paths chosen by payType. The first is a
 * card payment in an external acquiring app. The second is a QR-code screen, and the third is a
 * camera scan whose code is posted to the server. pay and refundsOrder first fetch pay
 * configuration type 3. pay caches the merchant, branch, POS and key fields, which the scan path
 * reads when its result comes back. Each path starts an activity under its own request code, and
 * the host must forward results to setOnActivityResult. That method switches on the code to sync
 * the order, report an unstable payment, report a refund, or cancel. The shared payOrder field
 * holds either the submitted order or, after refundsOrder, a stub with just the order number.
 * print logs in the device helper before printing receipts.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.soldatix.saoma.MipcaActivityCapture;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdJianHangPayUtils extends ThirdPayUtils{


    private final static String TAG = "ThirdJianHangPayUtils";

    /**
     * Each request code belongs to one flow. Codes outside these four fall to the default branch
     * and are ignored.
     */
    public static final int JIANHANG_REQUESTCODE_PAY_CARD = 71;
    public static final int JIANHANG_REQUESTCODE_PAY_SCAN = 72;
    public static final int JIANHANG_REQUESTCODE_PAY_BE_SCAN = 73;
    public static final int JIANHANG_REQUESTCODE_REFUND = 74;

    /**
     * SquareTypeID that syncPay(JSONObject) writes for card payments.
     */
    public final String SQUARETYPEID_CARD = "111";

    public static final  String PLUGIN_PKGNAME = "com.ccb.smartpos.bankpay";

    private ChargePayOrderSubmitE payOrder;

    /**
     * Set in pay's config callback. The scan branch of setOnActivityResult reads them back when
     * building its server request.
     */
    private String MerchantID;
    private String BranchID;
    private String PosID;
    private String Pub;


    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }

    public ThirdJianHangPayUtils(Activity activity) {
        super(activity);
    }

    /**
     * payOrder must have been set by pay() or refundsOrder().
     */
    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {

        String resultCode2;
        String transData;
        JSONObject json = null;

        switch (requestCode) {
            // A card result counts as successful only when resultCode is "0" and the JSON resCode
            // is "00". In that case syncPay fills the record from the response.
            case JIANHANG_REQUESTCODE_PAY_CARD:

                if (data == null) {
                    mListener.onActionCanceled();
                    break;
                }
                resultCode2 = data.getStringExtra("resultCode");
                if("0".equals(resultCode2)) {
                    try {
                        transData = data.getStringExtra("transData");
                        if(transData != null) {
                            json = new JSONObject(transData);
                            // The log tag reads payOrder.OrderNo, which is why payOrder must
                            // already be set.
                            LogCat.logOnServer(mActivity, "建行pos刷卡支付回调," + payOrder.OrderNo, json);

                            if ("00".equals(json.getString("resCode"))) {
                                //应答码resCode为00为交易成功，其他为失败
                                //同步订单
                                syncPay(json);
                            } else {
                                ThirdPayUtils.toastShow(json.getString("resMsg"));
                                mListener.onActionCanceled();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogCat.logOnServer(mActivity, "建行pos刷卡支付回调," + payOrder.OrderNo, "resultCode:" + resultCode2 + ",transData:null");
                    ThirdPayUtils.toastShow(data.getStringExtra("resultMsg"));
                    mListener.onActionCanceled();
                }

                break;
            // The QR-code screen reports only through the activity result code. RESULT_OK passes
            // an unmodified copy of payOrder to onPaySuccess, without calling submitPaySuccess
            // here.
            case JIANHANG_REQUESTCODE_PAY_SCAN:

                if (resultCode == Activity.RESULT_OK) {

                    //同步订单
                    final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
                    mListener.onPaySuccess(orderSync);

                } else {
                    mListener.onActionCanceled();
                }

                break;
            // The scanner returns the scanned code in the "result" extra, and it is posted
            // together with the cached configuration and the order. Success and failure callbacks
            // are empty. onHttpFinish always reports onPayUnstable, leaving the final status to
            // the listener.
            case JIANHANG_REQUESTCODE_PAY_BE_SCAN:

                if (resultCode == Activity.RESULT_OK) {

                    String result = data.getStringExtra("result");
                    BaseRequestBean xbean = new BaseRequestBean();
                    B_ChargePay bChargePay = new B_ChargePay();

                    xbean.t = bChargePay;
                    // PayAmount is turned into text by concatenation. The last three arguments are
                    // empty strings.
                    xbean.Data = bChargePay.beScanQrCodePay(MerchantID, PosID, BranchID, Pub, payOrder.OrderNo, result, payOrder.PayAmount + "", "", "", "");
                    LogCat.logOnServer(mActivity, "建行posB扫C支付," + payOrder.OrderNo, xbean.Data);

                    showLoading(mActivity, "正在提交操作结果...");
                    new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {
                        @Override
                        public void onHttpSuccess(BaseResponseData responseData, String requestKind) {

                        }

                        @Override
                        public void onHttpFailure(BaseResponseData responseData, String requestKind) {

                        }

                        @Override
                        public void onHttpFinish() {
                            hideLoading(500);
                            final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);
                            mListener.onPayUnstable(orderSync);
                        }
                    }).doRequest(xbean);

                } else {
                    mListener.onActionCanceled();
                }
                break;

            // A refund passes the same two checks as a card payment, and resCode "00" leads to
            // onOrderRefundsSuccess.
            case JIANHANG_REQUESTCODE_REFUND:

                if (data == null) {
                    mListener.onActionCanceled();
                    break;
                }
                resultCode2 = data.getStringExtra("resultCode");

                if ("0".equals(resultCode2)) {
                    //成功
                    try {

                        transData = data.getStringExtra("transData");
                        // A null transData leaves the switch here without any listener call.
                        if (transData == null)
                            break;

                        json = new JSONObject(transData);
                        if ("00".equals(json.getString("resCode"))) {
                            //应答码resCode为00为交易成功，其他为失败
                            mListener.onOrderRefundsSuccess();

                        } else {
                            ThirdPayUtils.toastShow(json.getString("resMsg"));
                            mListener.onActionCanceled();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ThirdPayUtils.toastShow(data.getStringExtra("resultMsg"));
                    mListener.onActionCanceled();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Fills the sync record from a card response. BillNo comes from "lsOrderNo", the order number
     * pay sent. PayDate comes from getPayDate, which falls back to the value copied from payOrder.
     * ThirdTransData keeps the traceNo that refundsOrder later needs. The fields are read in
     * order, so if "traceNo" is missing none of them are set, but submitPaySuccess still runs.
     */
    private void syncPay(JSONObject json) {

        String traceNo = null;
        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);

        try {
            traceNo = json.getString("traceNo");
            orderSync.SquareTypeID = SQUARETYPEID_CARD;
            orderSync.BillNo = json.getString("lsOrderNo");
            orderSync.PayDate = getPayDate(json, orderSync.PayDate);
            orderSync.Remark = json.toString();

            // Built by string concatenation, so traceNo "000123" becomes {"traceNo":"000123"}.
            // refundsOrder parses it back with getString("traceNo").
            orderSync.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\"}";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });

    }

    /**
     * Type "2" sets SquareTypeID "112" and type "3" sets "113". Any other type keeps the value
     * copied from payOrder. PayDate is the current time.
     */
    private void syncPay(final String billNo, String type) {

        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);

        if ("2".equals(type)) {
            orderSync.SquareTypeID = "112";
        } else if ("3".equals(type)) {
            orderSync.SquareTypeID = "113";
        }
        orderSync.BillNo = billNo;
        orderSync.PayDate = DataUtils.getNowToFormatLong();

        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });
    }

    /**
     * The response's transDate has no year, so the current year is put in front. The joined
     * "yyyyMMdd HHmmss" text is then reformatted to "yyyy-MM-dd HH:mm:ss". Missing or empty fields
     * return defValue. If parsing fails after joining, the joined, unconverted text is returned
     * instead.
     */
    private String getPayDate(JSONObject json, String defValue) {
        String date = defValue;

        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String transDate = json.getString("transDate");
            String transTime = json.getString("transTime");

            if (TextUtils.isEmpty(transDate) || TextUtils.isEmpty(transTime))
                return date;

            date = year + transDate + " " + transTime;
            //convert format
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
            Date payDate = inputFormat.parse(date);

            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = outFormat.format(payDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void pay(final ChargePayOrderSubmitE payOrder, final int payType) {
        // Stored before the configuration fetch, so the later callbacks and results can read it.
        this.payOrder = payOrder;

        // onFailed is empty, so a failed configuration fetch starts no activity.
        getPayConfig(mActivity, 3, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(ChargePayConfigE config) {

                MerchantID = config.CCB_MerchantID;
                BranchID = config.CCB_BranchID;
                PosID = config.CCB_PosID;
                Pub = config.CCB_Pub;

                final JSONObject transData = new JSONObject();
                long total_fee = formatAmount(payOrder.PayAmount);
                DecimalFormat df = new DecimalFormat("000000000000");

                try {
                    transData.put("amt", df.format(total_fee));
                    // The order number sent here comes back as "lsOrderNo" in the card result and
                    // becomes the BillNo.
                    transData.put("lsOrderNo", payOrder.OrderNo);
                    transData.put("isNeedPrintReceipt", true);

                    safeRun(new Runnable() {
                        @Override
                        public void run() {
                            // payType 7 opens the card app, 9 opens the camera scanner, and 8
                            // opens the QR screen with the order and configuration in a Bundle.
                            // Any other value only shows a toast.
                            if (payType == 7) {

                                LogCat.logOnServer(mActivity, "建行pos刷卡支付," + payOrder.OrderNo, transData);
                                startJianHangActivity("建行收单应用", "消费", transData, JIANHANG_REQUESTCODE_PAY_CARD);

                            } else if (payType == 9) {
                                //建行B扫C支付
                                Intent intent = new Intent(mActivity, MipcaActivityCapture.class);
                                mActivity.startActivityForResult(intent, JIANHANG_REQUESTCODE_PAY_BE_SCAN);

                            } else if (payType == 8) {

                                Intent intent = new Intent(mActivity, ChargePayQrCodeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isJianHang", true);
                                bundle.putSerializable("PayOrder", payOrder);
                                bundle.putString("MerchantID", MerchantID);
                                bundle.putString("BranchID", BranchID);
                                bundle.putString("PosID", PosID);
                                bundle.putString("Pub", Pub);
                                intent.putExtras(bundle);
                                mActivity.startActivityForResult(intent, JIANHANG_REQUESTCODE_PAY_SCAN);

                            }else {
                                ThirdPayUtils.toastShow("payType not supported");
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * @param order   包含具体设备支付的本地订单信息
     *                1.pos退款
     */
    @Override
    public void refundsOrder(final ChargePayOrderDetailE order) {

        // The refund replaces payOrder with a stub holding only OrderNo. The refund paths read
        // nothing else from it.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = order.OrderNo;

        getPayConfig(mActivity, 3, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(ChargePayConfigE config) {
                // Names containing "卡" reverse the payment in the external app, using the traceNo
                // stored by syncPay(JSONObject). All other names send a refund request to the
                // server with the configured user credentials. On HTTP success the listener gets
                // onOrderRefundsSuccess. On failure it toasts NWErrMsg and cancels.
                if (order.PayTypeName.contains("卡")) {

                    try {
                        JSONObject transData = new JSONObject();
                        // A missing or malformed ThirdTransData is reported and the listener is
                        // told the action was cancelled.
                        JSONObject oldTransData = new JSONObject(order.ThirdTransData == null ? "" : order.ThirdTransData);
                        transData.put("orgTraceNo", oldTransData.getString("traceNo"));
                        LogCat.logOnServer(mActivity, "建行pos撤销," + payOrder.OrderNo, transData);
                        startJianHangActivity("建行收单应用", "撤销", transData, JIANHANG_REQUESTCODE_REFUND);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ThirdPayUtils.toastShow("撤销数据异常");
                        mListener.onActionCanceled();
                    }
                } else {

                    BaseRequestBean xbean = new BaseRequestBean();
                    B_ChargePay bChargePay = new B_ChargePay();

                    xbean.t = bChargePay;
                    // The order amount is passed through Utils.getRound with 2 before sending.
                    xbean.Data = bChargePay.doOrderRefundsJianHang(config.CCB_MerchantID, config.CCB_UserID, config.CCB_UserPassword, payOrder.OrderNo, Utils.getRound(order.OrderAmount,2));

                    new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {
                        @Override
                        public void onHttpSuccess(BaseResponseData responseData, String requestKind) {
                            mListener.onOrderRefundsSuccess();
                        }

                        @Override
                        public void onHttpFailure(BaseResponseData responseData, String requestKind) {
                            toastShow(responseData.NWErrMsg);
                            mListener.onActionCanceled();
                        }

                        @Override
                        public void onHttpFinish() {

                        }
                    }).doRequest(xbean);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE order) {

    }

    /**
     * 交易订单小票打印,委托建行打印机打印
     */
    @Override
    public void print(final List<ChargePayOrderDetailE> lstOrder) {

        // A null or empty list prints nothing.
        if (lstOrder == null || lstOrder.isEmpty()) {
            return;
        }

        // The device helper login is called before the count lookup and printing.
        CCBDeviceHelper.getInstance().login();
        ChargePayOrderDetailE order = lstOrder.get(0);

        getPrintCount(mActivity, order, new OnGetPrintCountListener() {
            @Override
            public void callback(int printCount) {

                showLoading(mActivity, "打印中");
                PrinterTemplate.printOwnerPayOrderByJianHang(mActivity, lstOrder, false, printCount);
                // Printing is started and hideLoading is called with 8 * 1000, without waiting for
                // the printer to finish.
                hideLoading(8 * 1000);
            }
        });
    }

    /**
     * Targets the external app's MainActivity explicitly and passes appName, transId and the JSON
     * text in one Bundle. The outcome returns to setOnActivityResult under the given request code.
     */
    private void startJianHangActivity(String appName, String transId, JSONObject transData, int requestCode) {

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PLUGIN_PKGNAME, "com.ccb.smartpos.bankpay.ui.MainActivity"));

        Bundle bundle = new Bundle();
        Log.d(TAG, transData.toString());

        bundle.putString("appName", appName);
        bundle.putString("transId", transId);
        bundle.putString("transData", transData.toString());
        intent.putExtras(bundle);

        mActivity.startActivityForResult(intent, requestCode);
    }
}
