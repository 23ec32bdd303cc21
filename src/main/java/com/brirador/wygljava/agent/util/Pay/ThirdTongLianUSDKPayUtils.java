/*
 * Runs card and QR sales and voids on an external payment terminal app, then reports each outcome
 * to a listener. pay and refundsOrder build a request map with the amount and a business ID, and
 * startTongLianActivity launches the terminal under request code 71. The terminal's JSON reply
 * returns through setOnActivityResult, which passes accepted sales to syncPay and tells the
 * listener about accepted voids. payOrder links the two halves: pay or refundsOrder must set it
 * before the reply arrives. syncPay stores the terminal trace number that a later void reads back
 * from ThirdTransData.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通联标准版pos
 */
public class ThirdTongLianUSDKPayUtils extends ThirdPayUtils {

    private static final String TAG = "ThirdTongLianUSDKPay";

    public static final String PLUGIN_PKGNAME = "com.allinpay.usdk";

    /**
     * Marks results from this terminal; setOnActivityResult ignores results that carry any other
     * request code.
     */
    private static final int TONGLIAN_USDK_REQUESTCODE = 71;

    // 交易业务ID
    private static final String BUSI_SALE_BANK = "100100001"; // 银行卡消费
    /**
     * These IDs are sent as BUSINESS_ID in each request, and the reply's BUSINESS_ID is compared
     * against them to tell sales from voids.
     */
    private static final String BUSI_VOID_BANK = "200100001"; // 银行卡撤销
    private static final String BUSI_SALE_QR = "100300001"; // 二维码消费
    private static final String BUSI_VOID_QR = "200300001"; // 二维码撤销

    /**
     * Set by pay, or rebuilt by refundsOrder from the order number only, and read when the reply
     * arrives and in syncPay.
     */
    private ChargePayOrderSubmitE payOrder; // 当前付款单

    public ThirdTongLianUSDKPayUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 消息返回
     */
    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TONGLIAN_USDK_REQUESTCODE) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The reply JSON comes back as a serialized String under "RESPONSE", the same
                    // way startTongLianActivity sends "REQUEST".
                    String result = (String) extras.getSerializable("RESPONSE");
                    if (result != null) {
                        Log.d(TAG, result);
                        if (payOrder != null) {
                            LogCat.logOnServer(mActivity, "通联标准版pos回调," + payOrder.OrderNo, result);
                            try {
                                JSONObject json = new JSONObject(result);
                                // "00" is the only accepted code. Any other code shows REJCODE_CN
                                // and cancels, while a "00" reply whose BUSINESS_ID matches none
                                // of the four IDs calls no listener method.
                                if ("00".equals(json.getString("REJCODE"))) {
                                    if (BUSI_SALE_BANK.equals(json.getString("BUSINESS_ID")) || BUSI_SALE_QR.equals(json.getString("BUSINESS_ID"))) {
                                        syncPay(json);
                                    } else if (BUSI_VOID_BANK.equals(json.getString("BUSINESS_ID")) || BUSI_VOID_QR.equals(json.getString("BUSINESS_ID"))) {
                                        if (mListener != null)
                                            mListener.onOrderRefundsSuccess();
                                    }
                                } else {
                                    toastShow(json.getString("REJCODE_CN"));
                                    if (mListener != null)
                                        mListener.onActionCanceled();
                                }
                            } catch (JSONException e) {
                                // A reply without REJCODE or BUSINESS_ID, or without REJCODE_CN
                                // when rejected, lands here and is treated as a cancel.
                                toastShow("支付回调异常");
                                if (mListener != null)
                                    mListener.onActionCanceled();
                            }
                        } else {
                            // Unlike the other failure branches, this one calls no listener
                            // method, so the caller gets no callback.
                            toastShow("payOrder为空");
                            LogCat.logOnServer(mActivity, "通联标准版pos回调:", "payOrder为空");
                        }
                    } else {
                        toastShow("result为空");
                        LogCat.logOnServer(mActivity, "通联标准版pos回调:", "result为空");
                        if (mListener != null)
                            mListener.onActionCanceled();
                    }
                } else {
                    toastShow("extras为空");
                    LogCat.logOnServer(mActivity, "通联标准版pos回调:", "extras为空");
                    if (mListener != null)
                        mListener.onActionCanceled();
                }
            } else {
                toastShow("data为空");
                LogCat.logOnServer(mActivity, "通联标准版pos回调:", "data为空");
                if (mListener != null)
                    mListener.onActionCanceled();
            }
        }
    }

    @Override
    public void pay(ChargePayOrderSubmitE payOrder, int payType) {
        this.payOrder = payOrder;
        final HashMap transData = new HashMap();
        long payAmount = formatAmount(payOrder.PayAmount);
        // Zero-pads the value from formatAmount to twelve digits, e.g. 1234 becomes
        // "000000001234".
        transData.put("AMOUNT", new DecimalFormat("000000000000").format(payAmount));
        transData.put("MEMO", payOrder.PrecinctShortName + "->" + payOrder.OrderAddress);// 小区+房号

        safeRun(new Runnable() {
            @Override
            public void run() {
                // Only payType 5 (bank card) and 6 (QR) start the terminal. Any other type shows a
                // toast with no listener callback, and payOrder stays set.
                if (payType == 5) {
                    transData.put("BUSINESS_ID", BUSI_SALE_BANK);
                } else if (payType == 6) {
                    transData.put("BUSINESS_ID", BUSI_SALE_QR);
                } else {
                    toastShow("payType not supported");
                    return;
                }

                LogCat.logOnServer(mActivity, "通联标准版pos支付," + payOrder.OrderNo, new JSONObject(transData));

                startTongLianActivity(transData);
            }
        });
    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE chargePayOrderDetailE) {
        // A bare order holding only the order number is enough for the reply handler's null check
        // and for the log tags.
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = chargePayOrderDetailE.OrderNo;

        try {
            HashMap transData = new HashMap();
            // A null ThirdTransData becomes "", which the JSONObject constructor rejects with
            // JSONException, so control goes to the catch below.
            JSONObject json = new JSONObject(chargePayOrderDetailE.ThirdTransData == null ? "" : chargePayOrderDetailE.ThirdTransData);
            long payAmount = formatAmount(chargePayOrderDetailE.OrderAmount);
            transData.put("AMOUNT", new DecimalFormat("000000000000").format(payAmount));
            // Refund depends on ThirdTransData holding the {"traceNo": ...} JSON written by
            // syncPay; if it is missing or malformed, no refund activity is started and the
            // listener is told the action was cancelled.
            transData.put("ORIG_TRACE_NO", json.getString("traceNo"));//先前交易凭证号 这里员工消费时取自POS返回参数中的TRACE_NO

            // Any payment type name containing "卡" selects a bank card void; all others select a
            // QR void.
            if (chargePayOrderDetailE.PayTypeName.contains("卡")) {
                transData.put("BUSINESS_ID", BUSI_VOID_BANK);//银行卡撤销
            } else {
                transData.put("BUSINESS_ID", BUSI_VOID_QR);//二维码撤销
            }

            LogCat.logOnServer(mActivity, "通联标准版pos撤销," + payOrder.OrderNo, new JSONObject(transData));

            startTongLianActivity(transData);
        } catch (JSONException e) {
            e.printStackTrace();
            toastShow("撤销数据异常");
            if (mListener != null)
                mListener.onActionCanceled();
        }

    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE chargePayOrderDetailE) {

    }


    @Override
    public void print(final List<ChargePayOrderDetailE> lstOrder) {
        // With a null or empty list nothing is printed, and the print count lookup is skipped.
        if (lstOrder == null || lstOrder.isEmpty()) return;

        ChargePayOrderDetailE chargePayOrderDetailE = lstOrder.get(0);
        // Prints the list twice for the looked-up count: first with the flag false right away,
        // then with the flag true 5000 ms later. The loading dialog is asked to hide 2000 ms after
        // the second call.
        getPrintCount(mActivity, chargePayOrderDetailE, new OnGetPrintCountListener() {
            @Override
            public void callback(final int printCount) {
                showLoading(mActivity, "打印中");
                PrinterTemplate.printOwnerPayOrderByTongLian(mActivity, lstOrder, false, printCount);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrinterTemplate.printOwnerPayOrderByTongLian(mActivity, lstOrder, true, printCount);

                        hideLoading(2000L);
                    }
                }, 5000);
            }
        });
    }

    /**
     * 启动第三方pos程序
     */
    private void startTongLianActivity(HashMap transData) {
        // 传输的json放在Bundle键值对的value中
        Intent intent = new Intent();
        // The explicit component addresses the terminal app's main activity directly, so no other
        // app can answer the intent.
        intent.setComponent(new ComponentName(
                "com.allinpay.usdk",
                "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        JSONObject json = new JSONObject(transData);
        Log.d(TAG, json.toString());
        // The request map is sent as a JSON String under "REQUEST", with null-free keys such as
        // AMOUNT, MEMO, BUSINESS_ID or ORIG_TRACE_NO.
        bundle.putSerializable("REQUEST", json.toString());
        intent.putExtras(bundle);
        // 用startActivityForResult启动第三方支付应用
        mActivity.startActivityForResult(intent, TONGLIAN_USDK_REQUESTCODE);
    }


    /**
     * 提交后台
     */
    private void syncPay(JSONObject json) {
        // Fields not set below keep the values copied from payOrder. If any getString throws, the
        // fields after it stay unset, but the order is still submitted.
        final ChargePayOrderSyncE orderSync = new ChargePayOrderSyncE(payOrder);

        try {
            // TRACE_NO is read first, so a reply lacking it leaves SquareTypeID, BillNo, PayDate,
            // Remark and ThirdTransData unchanged.
            String traceNo = json.getString("TRACE_NO");

            orderSync.SquareTypeID = getSquareTypeID(json); // 111银行卡(默认), 112微信, 113支付宝, 114银行贷记, 115银行借记

            orderSync.BillNo = json.getString("TRANS_TICKET_NO");// 交易凭证号
            // 支付时间 格式：2017-03-30 11:13:22
            orderSync.PayDate = getPayDate(json, orderSync.PayDate);

            // 通联POS,其他信息备份在Remark字段（即最终结果）
            orderSync.Remark = json.toString();

            // 用于退款的 三方支付流水号
            orderSync.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\"}";

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener hears of the sale only from the Runnable passed to submitPaySuccess.
        submitPaySuccess(mActivity, orderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSync);
            }
        });
    }


    /**
     * Worked cases: a CUPS containing "WXP" gives 112 and one containing "ALP" gives 113. Any
     * other CUPS value, or none, gives 111, which CARD_TYPE_IDENTY "0" turns into 114 and "1" into
     * 115. A missing or other CARD_TYPE_IDENTY keeps 111.
     */
    private String getSquareTypeID(JSONObject json) {
        String squareTypeID;

        try {
            String CUPS = json.getString("CUPS");
            if (CUPS.contains("WXP"))
                squareTypeID = "112";
            else if (CUPS.contains("ALP"))
                squareTypeID = "113";
            else
                squareTypeID = "111";
        } catch (JSONException e) {
            squareTypeID = "111";
        }

        if ("111".equals(squareTypeID)) { // 若是银行卡,则区分借/贷
            try {
                String CARD_TYPE_IDENTY = json.getString("CARD_TYPE_IDENTY");
                if ("0".equals(CARD_TYPE_IDENTY))
                    squareTypeID = "114";
                else if ("1".equals(CARD_TYPE_IDENTY))
                    squareTypeID = "115";
            } catch (JSONException ignored) {

            }
        }
        return squareTypeID;
    }

    /**
     * 获取 yyyy-MM-dd HH:mm:ss 的支付日期
     *
     * @param payDate 防止出现异常, 若转换失败,缺省时间值
     */
    private String getPayDate(JSONObject json, String payDate) {
        try {
            // The reply's DATE carries no year, so the current year is prepended. E.g. year 2017,
            // DATE "0330" and TIME "111322" give "20170330 111322", which is reformatted as
            // "2017-03-30 11:13:22".
            int year = Calendar.getInstance().get(Calendar.YEAR);

            String DATE = json.getString("DATE");
            String TIME = json.getString("TIME");

            if (!TextUtils.isEmpty(DATE) && !TextUtils.isEmpty(TIME)) {
                String temp_date = year + DATE + " " + TIME;
                Date d = new SimpleDateFormat("yyyyMMdd HHmmss").parse(temp_date);
                payDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
            }
        } catch (Exception e) {
            // A missing key, an empty value or a parse failure all leave payDate as the default
            // passed in, which is then returned.
            e.printStackTrace();
        }

        return payDate;
    }
}
