/*
 * Runs card and scan payments, refunds, order-status queries and receipt printing through the
 * AppHelper terminal API, and turns the terminal's replies into listener callbacks. pay,
 * refundsOrder and queryYinLianHDOrderStatus each build a JSON payload and pass it to
 * AppHelper.callTrans. The terminal's reply comes back through setOnActivityResult, which branches
 * on the returned transId. The payOrder field is shared state: pay or queryYinLianHDOrderStatus
 * must set it before a reply arrives, because syncPay and the detail-page fallback read its
 * OrderNo. print renders receipt bitmaps and queues them on a thread pool, where submitPrint
 * handles one print job at a time.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSettingE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.ums.AppHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联
 *
 */

public class ThirdYinLianPayUtils extends ThirdPayUtils {
    private final String TAG = "YinLianPayUtils";
    /**
     * Order being paid or queried. pay and queryYinLianHDOrderStatus set it, and the reply handler
     * reads it to build the sync record and the extras for the detail page.
     */
    private ChargePayOrderSubmitE payOrder;

    /**
     * Charge settings, read once when the object is built; print checks its IsPrintThree flag to
     * decide whether to print a third copy.
     */
    private ChargeSettingE setting;
    public ThirdYinLianPayUtils(Activity activity) {
        super(activity);
        setting = LocalStoreSingleton.getInstance().getChargeSetting();
    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // This method handles only results with request code 1000. Any other code, including
        // YINLIAN_REQUESTCODE_DETAIL from the detail page, returns here untouched.
        if (requestCode != 1000) {
            return;
        }
        if (data != null) {
            // The intent is turned into a string map. Its five fields are logged locally and sent
            // to the server before any branching, so each reply that carries data is recorded,
            // whatever its outcome.
            Map<String, String> map = AppHelper.filterTransResult(data);
            StringBuilder builder = new StringBuilder();
            builder.append("appName:" + map.get("appName") + "\r\n");
            builder.append("transId:" + map.get("transId") + "\r\n");
            builder.append("resultCode:" + map.get("resultCode") + "\r\n");
            builder.append("resultMsg:" + map.get("resultMsg") + "\r\n");
            builder.append("transData:" + map.get("transData") + "\r\n");
            Log.d(TAG, builder.toString());
            LogCat.logOnServer(mActivity,"银联pos回传" + requestCode + "-" + resultCode + "," + (payOrder ==null ? "null" : payOrder.OrderNo), builder.toString());
            //支付交易 ，解析支付后相关信息
            if ("0".equals(map.get("resultCode"))) { //支付成功处理
                // resultCode "0" is checked at the level of the terminal call; the transaction's
                // own outcome is the resCode field inside transData, which must be "00".
                try {
                    // A null transData is replaced by "", which makes the JSONObject constructor
                    // throw. Control then goes to the catch below, which shows a callback error
                    // and cancels.
                    JSONObject jsonObject = new JSONObject(map.get("transData") == null ? "" : map.get("transData"));
                    // The four payment transIds share one path. resCode "00" goes on to syncPay,
                    // which reports the payment to the platform; any other code shows resDesc and
                    // calls onActionCanceled.
                    if ("银行卡缴费".equals(map.get("transId")) || "POS通缴费".equals(map.get("transId"))  || "消费".equals(map.get("transId"))  || "扫一扫".equals(map.get("transId")) ) {
                        if ("00".equals(jsonObject.getString("resCode"))) {   //支付成功 询问平台是否成功
                            syncPay(jsonObject);
                        } else { //支付失败 客户端对用户进行提示
                            toastShow(jsonObject.getString("resDesc"));
                            if (mListener != null) {
                                mListener.onActionCanceled();
                            }
                        }
                    }
                    // Refund reply: success calls onOrderRefundsSuccess; failure only shows
                    // resDesc, and the listener is not called.
                    if ("撤销".equals(map.get("transId"))) {
                        if ("00".equals(jsonObject.getString("resCode"))) {
                            if (mListener != null) {
                                mListener.onOrderRefundsSuccess();
                            }
                        } else {
                            toastShow(jsonObject.getString("resDesc"));
                        }
                    }
                    // A status-query reply is handled like a payment. payOrder here is the stub
                    // that queryYinLianHDOrderStatus created.
                    if ("订单状态查询".equals(map.get("transId"))) {
                        LogCat.logOnServer(mActivity, "银联pos查询回调," + payOrder.OrderNo, builder.toString());
                        if ("00".equals(jsonObject.getString("resCode"))) {
                            syncPay(jsonObject);
                        } else {
                            toastShow(jsonObject.getString("resDesc"));
                            if (mListener != null) {
                                mListener.onActionCanceled();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing key such as resCode, resDesc or traceNo also raises JSONException
                    // and ends here.
                    toastShow("支付回调异常");
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                }

            } else { //支付失败处理
                //查询订单详情页
                if (  "银行卡缴费".equals(map.get("transId")) || "POS通缴费".equals(map.get("transId"))  || "消费".equals(map.get("transId"))  || "扫一扫".equals(map.get("transId"))  ) {
                    // When a payment call does not finish, company "197" opens the order detail
                    // page with IsUnusual set, so the real outcome can be checked there. The toast
                    // after this block runs for every company.
                    if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                        intent.putExtra("OrderNo", payOrder.OrderNo);
                        intent.putExtra("IsUnusual", true);
                        mActivity.startActivityForResult(intent, YINLIAN_REQUESTCODE_DETAIL);
                    }
                }
                toastShow(map.get("resultMsg"));
            }
        } else {
            //查询订单详情页
            if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                // When the intent carries no data at all, the same detail-page fallback runs, for
                // company "197" only and without a toast.
                Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                intent.putExtra("OrderNo", payOrder.OrderNo);
                intent.putExtra("IsUnusual", true);
                mActivity.startActivityForResult(intent, YINLIAN_REQUESTCODE_DETAIL);
            }
        }
    }

    @Override
    public void pay(ChargePayOrderSubmitE payOrder, final int payType) {
        // Stored before the call so that the later reply can refer to this order.
        this.payOrder = payOrder;
        final JSONObject transData = new JSONObject();
        try {
            transData.put("appId", getAPP_ID());
            transData.put("extBillNo", payOrder.OrderNo);
            // Extra order fields depend on the company ID. "2" sends extOrderNo as CW_Code and
            // CustomerCode joined by "&&" (CW_Code "A1" and CustomerCode "C9" give "A1&&C9"), plus
            // companyNo. "197" sends OrderNo as both extOrderNo and orderNo, with the precinct ID
            // as buildingNo. Other companies get neither block.
            if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID()) ) {
                transData.put("extOrderNo", payOrder.CW_Code + "&&" + payOrder.CustomerCode);
                transData.put("companyNo", payOrder.CW_CompanyCode);
            }
            if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                transData.put("extOrderNo", payOrder.OrderNo);
                transData.put("orderNo", payOrder.OrderNo);
                transData.put("buildingNo", LocalStoreSingleton.getInstance().getPrecinctID());
            }
            transData.put("amt", formatAmount(payOrder.PayAmount));
            transData.put("isNeedPrintReceipt", true);
        } catch (JSONException e) {
            // A JSON error is only printed; the call still goes ahead with the fields already put
            // in.
            e.printStackTrace();
        }
        safeRun(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,transData.toString());
                LogCat.logOnServer(mActivity, "银联pos支付", transData);
                // payType 5 or 6 chooses the terminal app name and transId, and company "197" uses
                // its own app name. The transId chosen here is what setOnActivityResult matches
                // when the reply returns. Any other payType only shows a toast, and the terminal
                // is not called.
                if (payType == 5) {
                    if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        AppHelper.callTrans(mActivity, "恒大金碧物业", "银行卡缴费", transData);
                    } else {
                        AppHelper.callTrans(mActivity, "银行卡收款","消费", transData);
                    }
                } else if (payType == 6) {
                    if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                        AppHelper.callTrans(mActivity, "恒大金碧物业",  "POS通缴费", transData);
                    } else {
                        AppHelper.callTrans(mActivity, "POS 通", "扫一扫", transData);
                    }
                } else {
                    toastShow("payType not supported");
                }
            }
        });
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE orderDetail) {

    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE orderDetail) {
        // A refund needs the original traceNo, read from the ThirdTransData that syncPay stored.
        // Company "197" also sends orderNo and buildingNo and calls a different app name; both
        // branches send useScan false.
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            try {
                JSONObject paramJson = new JSONObject();
                // A null ThirdTransData becomes "" and throws, as does a missing traceNo; either
                // way the refund error is shown and no call is made.
                JSONObject thirdObject = new JSONObject(orderDetail.ThirdTransData == null ? "" : orderDetail.ThirdTransData);
                paramJson.put("orderNo", orderDetail.OrderNo);
                paramJson.put("buildingNo", LocalStoreSingleton.getInstance().getPrecinctID());
                paramJson.put("appId", getAPP_ID());
                paramJson.put("useScan", false);
                paramJson.put("orgTraceNo", thirdObject.getString("traceNo"));
                Log.d(TAG, paramJson.toString());
                LogCat.logOnServer(mActivity, "银联pos撤销", paramJson);
                AppHelper.callTrans(mActivity, "恒大金碧物业", "撤销", paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
                toastShow("撤销数据异常");
            }
        } else {
            try {
                JSONObject paramJson = new JSONObject();
                // Same traceNo lookup and the same failure handling as the branch above.
                JSONObject thirdObject = new JSONObject(orderDetail.ThirdTransData == null ? "" : orderDetail.ThirdTransData);
                paramJson.put("appId", getAPP_ID());
                paramJson.put("useScan", false);
                paramJson.put("orgTraceNo", thirdObject.getString("traceNo"));
                Log.d(TAG, paramJson.toString());
                LogCat.logOnServer(mActivity, "银联pos撤销", paramJson);
                AppHelper.callTrans(mActivity, "公共资源", "撤销", paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
                toastShow("撤销数据异常");
            }
        }
    }

    @Override
    public void print(final List<ChargePayOrderDetailE> lstOrder) {
        // A null or empty list prints nothing. The print count is looked up from the first order
        // only, and it applies to the whole list.
        if (lstOrder == null || lstOrder.isEmpty()) return;
        ChargePayOrderDetailE firstOrder = lstOrder.get(0);
        getPrintCount(mActivity, firstOrder, new OnGetPrintCountListener() {
            @Override
            public void callback(final int POSReceiptNum) {
                // The first copy is rendered with the flag false and printed at once. The copy
                // rendered with true is posted 5000 ms later. With the ZM package and IsPrintThree
                // both set, a third copy using template variant 1 is also posted at 5000 ms.
                showLoading(mActivity, "打印中");
                Bitmap bitmap =
                        "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ?
                                PrinterTemplate.printOwnerPayOrderByYinLianHD(mActivity, lstOrder, false, POSReceiptNum) : PrinterTemplate.printOwnerPayOrderByYinLian(mActivity, lstOrder, false, POSReceiptNum, 0);
                customPrint(mActivity, bitmap);
                // Exactly one of the two delayed tasks hides the loading indicator, 2000 ms after
                // its print. Which one depends on this condition.
                if (GlobalApplication.getInstance().isPackageZM(mActivity) && setting.IsPrintThree) { //打第三联
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap billBitmap =  PrinterTemplate.printOwnerPayOrderByYinLian(mActivity, lstOrder, false, POSReceiptNum, 1);
                            customPrint(mActivity, billBitmap);
                            hideLoading(2000);
                        }
                    },5000);
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap =
                                "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? PrinterTemplate.printOwnerPayOrderByYinLianHD(mActivity, lstOrder, true, POSReceiptNum) : PrinterTemplate.printOwnerPayOrderByYinLian(mActivity, lstOrder, true, POSReceiptNum, 0);
                        customPrint(mActivity, bitmap);
                        // The inverse of the third-copy condition, so the loading indicator is
                        // hidden here only when no third copy was scheduled.
                        if (!GlobalApplication.getInstance().isPackageZM(mActivity) || !setting.IsPrintThree) {
                            hideLoading(2000);
                        };
                    }
                }, 5000);
            }
        });
    }

    /**
     * 开启线程打印小票
     *
     * @param bitmap 入口参数 打印小票
     */
    public static void customPrint(final Activity activity, final Bitmap bitmap) {
        // A null bitmap means the template produced nothing. Error 01 is shown instead of queueing
        // a print task.
        if (bitmap != null) {
            (ThreadPoolHelper.getInstance()).execute(new Runnable() {
                @Override
                public void run() {
                    submitPrint(activity, bitmap);
                }
            });
        } else {
            toastShow("01:小票生成异常");
        }
    }

    /**
     * Static and synchronized because every task writes the same fixed cache path. The lock lets
     * one bitmap be saved, printed and deleted before the next task overwrites the file.
     */
    private static synchronized void submitPrint(Activity activity, Bitmap bitmap) {
        File file = BitmapUtils.saveBitmapToFile(bitmap, Constants.CACHE_PIC + "/charge_pay_yinlian_bill.png");
        // If the save fails, error 02 is shown and printing stops.
        if (!file.exists()) {
            toastShow("02:小票生成异常");
            return;
        }
        // callSyncPrint waits for the terminal's reply. A reply whose resultCode is not "0" shows
        // resultMsg; an empty reply or one that cannot be parsed is passed over silently.
        String callBack = AppHelper.callSyncPrint(activity, file.getAbsolutePath());
        if (!TextUtils.isEmpty(callBack)) {
            try {
                JSONObject obj = new JSONObject(callBack);
                if (!"0".equals(obj.getString("resultCode"))) {
                    toastShow(obj.getString("resultMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The file is deleted and the bitmap recycled after printing, so callers must pass a fresh
        // bitmap each time, as print does.
        file.delete();
        bitmap.recycle();
        System.gc();
    }
    /**
     * 包名
     */
    public static final String PLUGIN_PKGNAME = "com.ums.tss.mastercontrol";
    /**
     * Request code for the order detail page that setOnActivityResult opens. Its results do not
     * pass the 1000 check there.
     */
    public static final int YINLIAN_REQUESTCODE_DETAIL = 50;


    /**
     * Two switches: the running package name is mapped to an index from 0 to 5, then the index to
     * an app ID string. An unknown package gets -1, falls to the default branch, and the method
     * returns "". pay, refundsOrder and the reply flow all send this value as appId.
     */
    private String getAPP_ID() {
        int APP_OP = 0;
        String PHOENIX_APPID = "";
        String packageName = GlobalApplication.getInstance().getApplicationContext().getPackageName();
        switch (packageName) {
            case "com.chinaums.commoncheck":
                APP_OP = 0;
                break;
            case "com.brirador.wygl":
                APP_OP = 1;
                break;
            case "com.brirador.chargeeasy":
                APP_OP = 2;
                break;
            case "com.brirador.chargeeasy.hd":
                APP_OP = 3;
                break;
            case "com.brirador.chargeeasy.zm":
                APP_OP = 4;
                break;
            case "com.brirador.chargeeasy.wz":
                APP_OP = 5;
                break;
            default:
                APP_OP = -1;
                break;
        }
        switch (APP_OP) {
            case 0:
                PHOENIX_APPID = "APP_ID_PLACEHOLDER_0";
                break;
            case 1:
                PHOENIX_APPID = "APP_ID_PLACEHOLDER_1";
                break;
            case 2:
                PHOENIX_APPID = "APP_ID_PLACEHOLDER_2";
                break;
            case 3:
                PHOENIX_APPID = "APP_ID_PLACEHOLDER_3";
                break;
            case 4:
                PHOENIX_APPID = "APP_ID_PLACEHOLDER_4";
                break;
            case 5:
                PHOENIX_APPID = "APP_ID_PLACEHOLDER_5";
                break;
            default:
                break;
        }
        return PHOENIX_APPID;
    }
    /**
     * Starts a status query for an existing order. payOrder is replaced with a stub that holds
     * only OrderNo, so a successful reply makes syncPay build its sync record from that stub. The
     * query also asks the terminal to print a receipt.
     */
    public void queryYinLianHDOrderStatus(Activity activity, String orderNo) {
        try {
            JSONObject paramJson = new JSONObject();
            payOrder = new ChargePayOrderSubmitE();
            payOrder.OrderNo = orderNo;
            paramJson.put("orderNo", orderNo);
            paramJson.put("isNeedPrintReceipt", true);
            LogCat.logOnServer(activity, "银联pos订单查询,", paramJson);
            AppHelper.callTrans(mActivity, "恒大金碧物业", "订单状态查询", paramJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * traceNo, merchantName, merchantNo and terminalNo must all be present, or JSONException
     * reaches the reply handler, which shows an error and cancels. Remark keeps the full
     * transData. ThirdTransData is a small JSON string assembled by hand, and refundsOrder later
     * reads traceNo from it.
     */
    private void syncPay(JSONObject jsonObject) throws JSONException {
        //银行卡支付参数
        String traceNo = jsonObject.getString("traceNo");
        String merchantName = jsonObject.getString("merchantName");
        String merchantNo = jsonObject.getString("merchantNo");
        String terminalNo = jsonObject.getString("terminalNo");
        ChargePayOrderSyncE payOrderSyncE = new ChargePayOrderSyncE(payOrder);
        payOrderSyncE.SquareTypeID = getSquareTypeID(jsonObject);
        payOrderSyncE.BillNo = payOrder.OrderNo;
        payOrderSyncE.PayDate = getPayDate(jsonObject, payOrderSyncE.PayDate);
        payOrderSyncE.Remark = jsonObject.toString();
        payOrderSyncE.ThirdTransData = "{\"traceNo\":\"" + traceNo + "\","
                + "\"merchantName\":\"" + merchantName + "\",\"merchantNo\":\""
                + merchantNo + "\",\"terminalNo\":\"" + terminalNo + "\"}";

        // onPaySuccess runs only through the Runnable handed to the inherited submitPaySuccess,
        // after it reports the payment.
        submitPaySuccess(mActivity, payOrderSyncE, new Runnable(){
            @Override
            public void run() {
                mListener.onPaySuccess(payOrderSyncE);
            }
        });
    }

    /**
     * "含借贷记卡和公交一卡通 111",
     * "微信 112",
     * "支付宝 113",
     * "借记卡 114",
     * "贷记卡 115",
     */
    private String getSquareTypeID(JSONObject jsonObject) {
        // The default is 111. A memInfo channelName containing 微信 gives 112, and one containing
        // 支付宝 gives 113. Only when the result is still 111 is cardType checked: 借 gives 114, 贷
        // gives 115. For example, with no memInfo and cardType 贷 the result is 115; with no
        // memInfo and no cardType it stays 111.
        String squareTypeID = "111";
        try {
            String memInfo = jsonObject.getString("memInfo");
            JSONObject memInfoObject = new JSONObject(memInfo);
            String memInfoStr = memInfoObject.getString("channelName");
            if (memInfoStr.contains("微信")) {
                squareTypeID = "112";
            } else if (memInfoStr.contains("支付宝")) {
                squareTypeID = "113";
            }
        } catch (JSONException e) {
            squareTypeID = "111";
        }
        if ("111".equals(squareTypeID)) {
            try {
                String cardType = jsonObject.getString("cardType");
                if ("借".equals(cardType)) {
                    squareTypeID = "114";
                } else if ("贷".equals(cardType)) {
                    squareTypeID = "115";
                }
            } catch (JSONException e) {
                //ignore
            }
        }
        return squareTypeID;
    }

    private String getBillNo(JSONObject jsonObject, String defaultBillNo) {
        // Returns the reply's refNo, or null when the key is absent.
        String billNo = null;
        try {
            billNo = jsonObject.getString("refNo");
        } catch (JSONException e) {
            //ignore
        }
        return billNo;
    }

    /**
     * Slashes in date become dashes, and the date is joined to time with a space. If either field
     * is missing or empty, defaultPayDate is returned, which is the PayDate already on the sync
     * record.
     */
    private String getPayDate(JSONObject jsonObject, String defaultPayDate) {
        String payDate = null;
        try {
            String date = jsonObject.getString("date");
            String time = jsonObject.getString("time");
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                date = date.replace("/", "-");
                payDate = date + " " + time;
            }
        } catch (JSONException e) {
            //ignore
        }
        if (TextUtils.isEmpty(payDate)) {
            return defaultPayDate;
        }
        return payDate;
    }
}
