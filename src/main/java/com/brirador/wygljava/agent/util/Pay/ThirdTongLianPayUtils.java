/*
 * Drives a payment plugin app by explicit Intent. pay records the order, builds string extras for
 * the amount, phone and transaction name, and starts the plugin's MainActivity for a result under
 * a private request code. The host activity must forward onActivityResult to setOnActivityResult,
 * which turns a successful result's extras into JSON, maps them onto a sync record and hands it to
 * submitPaySuccess before notifying the listener. Printing first looks up the order's print count,
 * then prints twice. Cancelling and refunding do nothing here.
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
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdTongLianPayUtils extends ThirdPayUtils {

    /**
     * Set by pay and read by syncPay, so a result is only meaningful after pay has run on this
     * same instance.
     */
    private ChargePayOrderSubmitE payOrder;

    private static final String TAG = "ThirdTongLianPayUtils";

    public ThirdTongLianPayUtils(Activity activty) {
        super(activty);
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE order) {

    }

    @Override
    public void refundsOrder(ChargePayOrderDetailE order) {

    }

    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        this.mListener = listener;
    }


    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the host can forward every result here.
        if (requestCode != TONGLIAN_REQUESTCODE) {
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                JSONObject respData = new JSONObject();
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Every extra is copied into the JSON whatever its key; a value that
                        // JSONObject rejects is logged and skipped.
                        for (String key : bundle.keySet()) {
                            Log.d(TAG, key + ": " + bundle.get(key));
                            try {
                                respData.put(key, bundle.get(key));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                syncPay(respData);

                break;
            case Activity.RESULT_CANCELED:
                if (data != null) {
                    String reason = data.getStringExtra("reason");
                    // The toast and onActionCanceled happen only when the plugin supplies a
                    // reason; a cancel without one is silent.
                    if (reason != null) {
                        toastShow(reason);

                        if (mListener != null) {
                            mListener.onActionCanceled();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通联自定义code
     */
    private static final int TONGLIAN_REQUESTCODE = 70;

    /**
     * 调用通联插件发起支付
     */
    @Override
    public void pay(ChargePayOrderSubmitE payOrder, final int payType) {
        this.payOrder = payOrder;
        final HashMap<String, String> transData = new HashMap<>(); // 支付参数传递容器
        // 签购单金额,固定12位,不足左边使用0补齐,例如交易金额1分,则传入000000000001
        long amount = formatAmount(payOrder.PayAmount);
        // Example: PayAmount 12.5 becomes 1250 after formatAmount and is sent as 000000001250.
        transData.put("amount", new DecimalFormat("000000000000").format(amount));
        transData.put("telNo", getPhone(mUserInfo.getMobilePhone())); // 注意这个值必须为手机号，不合法会导致交易失败
        // An exception while choosing the type or starting the plugin, such as a missing plugin
        // activity, is shown as a toast by safeRun.
        safeRun(new Runnable() {
            @Override
            public void run() {
                // Only pay types 5 and 6 launch the plugin; any other value shows a toast and
                // returns without any result callback.
                if (payType == 5) { // 消费
                    transData.put("transName", "消费");
                } else if (payType == 6) { // 条码收款
                    transData.put("transName", "扫码消费");
                } else {
                    toastShow("payType not supported");
                    return;
                }
                startTongLianActivity(transData);
            }
        });
    }

    /**
     * 格式化为手机号
     * @param mobile
     * @return
     */
    private String getPhone(String mobile) {
        // This fallback is returned whenever Utils.isMobilePhone rejects the stored number or
        // throws.
        String phone = "13000000000";
        try {
            if(Utils.isMobilePhone(mobile)) {
                phone = mobile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phone;
    }

    private void startTongLianActivity(HashMap<String, String> transData) {
        Intent intent = new Intent();
        for (String key : transData.keySet()) {
            intent.putExtra(key, transData.get(key));
        }
        // The explicit component is the plugin package plus .MainActivity; the request code lets
        // setOnActivityResult pick out this result.
        intent.setComponent(new ComponentName(PLUGIN_PKGNAME, PLUGIN_PKGNAME + ".MainActivity"));
        mActivity.startActivityForResult(intent, TONGLIAN_REQUESTCODE);
    }

    @Override
    public void print(final List<ChargePayOrderDetailE> netOrderList) {
        if (netOrderList == null || netOrderList.isEmpty()) {
            return;
        }

        // Only the first order's number is used for the print-count lookup, but the whole list is
        // printed.
        ChargePayOrderDetailE order = netOrderList.get(0);
        getPrintCount(mActivity, order, new OnGetPrintCountListener() {
            @Override
            public void callback(final int printCount) {
                showLoading(mActivity, "打印中");
                // Prints twice with the same count, first with false and then after 5 s with true;
                // the overlay closes 2 s after the second call is made.
                PrinterTemplate.printOwnerPayOrderByTongLian(mActivity, netOrderList, false, printCount);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrinterTemplate.printOwnerPayOrderByTongLian(mActivity, netOrderList, true, printCount);
                        hideLoading(2000);
                    }
                }, 5 * 1000);
            }
        });
    }

    /**
     * 插件包名
     */
    public static final String PLUGIN_PKGNAME = "com.landicorp.android.allinpay";

    /**
     * 同步销账
     * @param respData
     */
    private void syncPay(JSONObject respData) {
        // Starts from the submitted order's fields, then overlays values taken from the plugin
        // response.
        final ChargePayOrderSyncE payOrderSync = new ChargePayOrderSyncE(payOrder);

        try {
            payOrderSync.SquareTypeID = getSquareTypeID(respData);
            // getString throws when traceNo is missing, which skips PayDate and Remark and leaves
            // the values the constructor set; SquareTypeID is already assigned by then.
            payOrderSync.BillNo = respData.getString("traceNo");
            payOrderSync.PayDate = getPayDate(respData, payOrderSync.PayDate);
            // The whole response JSON is kept in Remark.
            payOrderSync.Remark = respData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener is notified from delayAction, which submitPaySuccess runs after the sync
        // whether or not it succeeded, so mListener must be set before pay.
        submitPaySuccess(mActivity, payOrderSync, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(payOrderSync);
            }
        });
    }

    /**
     * 获取收款渠道映射code
     * @param data
     * @return
     */
    private String getSquareTypeID(JSONObject data) {
        String squareTypeID = "111";  // 默认通联pos支付

        try {
            String qrCodeType = data.getString("qrCodeType");
            // "000" is checked before "001", so a value containing both maps to 112; a missing
            // qrCodeType keeps 111.
            if (qrCodeType.contains("000")) {
                squareTypeID = "112";
            } else if (qrCodeType.contains("001")) {
                squareTypeID = "113";
            } else { // 000和001之外的二维码都不解释，按照POS机交易记
                squareTypeID = "111";
            }
        } catch (JSONException ignored) {
        }

        // Only the card default is refined by type. For example, no qrCodeType and type 贷 gives
        // 115, while an unknown or missing type keeps 111.
        if ("111".equals(squareTypeID)) { // POS扩展
            try {
                String type = data.getString("type");
                if ("借".equals(type)) { // 借记卡
                    squareTypeID = "114";
                } else if ("贷".equals(type)) { // 信用卡
                    squareTypeID = "115";
                }
            } catch (JSONException ignored) {
            }
        }

        return squareTypeID;
    }

    /**
     * 获取交易时间
     * @param data
     * @return
     */
    private String getPayDate(JSONObject data, String payDate) {
        try {
            // The response carries no year, so the device's current year is prepended to date,
            // giving a yyyyMMdd HHmmss string that is then rewritten with dashes and colons.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String date = data.getString("date");
            String time = data.getString("time");
            // Missing keys make getString throw and empty values skip the rewrite; in both cases
            // the payDate passed in is returned.
            if(!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                payDate = year + date + " " + time;

                // If parsing fails, the catch returns the concatenated, unformatted string rather
                // than the original payDate.
                Date d = new SimpleDateFormat("yyyyMMdd HHmmss").parse(payDate);
                payDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);

                Log.e("YYJ", payDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payDate;
    }
}
