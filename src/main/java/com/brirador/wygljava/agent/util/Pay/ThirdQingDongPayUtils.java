/*
 * Drives an external payment plugin app through explicit intents for card payment, refund,
 * signature patching and printing, and turns the plugin's activity results into listener callbacks
 * and server reports. pay, refundsOrder and patchSignature each store the order in payOrder and
 * fetch the merchant config through getPayConfig before launching the plugin with their own
 * request code. setOnActivityResult later dispatches on that code and reads payOrder, so one of
 * those launching calls must come before any result arrives. Successful synchronous payments are
 * parsed from the returned extras, mapped by syncPay and submitted, while sign outcomes are posted
 * through isSign. Static helpers send print jobs to the plugin, fetch print data from the server,
 * and query order status over HTTP, binding the JSON reply to QingDongOrderStatusE.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdQingDongPayUtils extends ThirdPayUtils {

    private static final String TAG = "QingDongPayUtils";
    /**
     * Request codes passed to startActivityForResult. setOnActivityResult tells the three plugin
     * operations apart only by these values, so they must stay distinct from any other request
     * codes used by the hosting activity.
     */
    private static final int PAY_BY_QINGDONG = 29;
    private static final int REFUNDS_BY_QINGDONG = 30;
    private static final int PATCH_SIGN_BY_QINGDONG = 31;
    /**
     * Leading part of the string hashed into keySign in pay. Changing it changes every signature
     * sent with a payment launch.
     */
    private static final String TEST_KEY = "12345678901234561234567890123456";
    /**
     * Together with PLUGIN_PKGNAME this names the plugin component explicitly, so every launch in
     * this class targets this one activity rather than being resolved by an action.
     */
    private static final String PLUGIN_CLASSNAME = "cn.com.qdone.android.payment.activity.emalls2d.NewWebViewHostActivity";
    public static final String PLUGIN_PKGNAME = "cn.com.qdone.android.payment.xinefuplugin";

    /**
     * Overwritten by each launching call, so a result is always read against the most recently
     * started operation. refundsOrder and patchSignature fill in only OrderNo.
     */
    private ChargePayOrderSubmitE payOrder;
    /**
     * Sign-status JSON built in setOnActivityResult and passed straight to isSign.
     */
    private String thirdTransData;

    /**
     * Business object whose setIsSign builds the request data for isSign. It is created once per
     * instance in the constructor.
     */
    private B_Charge bllOn;
    /**
     * Set from the isNormalSign extra of a successful payment result before it is reported.
     */
    private boolean isNormalSign;//是否提前签
    private boolean isAddSign;//是否补签

    public ThirdQingDongPayUtils(Activity activity) {
        super(activity);
        bllOn = new B_Charge();
    }

    /**
     * 支付结果监听器
     */
    @Override
    public void setThirdOnPayListener(ThirdOnPayListener listener) {
        this.mListener = listener;
    }

    /**
     * 接入第三方后支付返回需要调用这个参数处理支付结果
     */
    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAY_BY_QINGDONG) {
            // Logs every returned extra and uploads them (isCommit is true), tagged with
            // payOrder.OrderNo, which the launching call set before starting the plugin.
            logIntent(mActivity, "信e付pos插件回传" + requestCode + "-" + resultCode + "," + payOrder.OrderNo, data, true);

            switch (resultCode) {

                case 21:
                    //支付成功
                    //同步支付
                    if (payOrder.IsSyncPay == 1) {
                        try {
                            JSONObject jsonObject = dataToJSON(data);
                            // The successResult extra carries a JSON string, so it is parsed a
                            // second time. A missing key or malformed JSON only prints a stack
                            // trace, and no success is reported to the listener.
                            JSONObject successResult = new JSONObject(jsonObject.getString("successResult"));
                            syncPay(successResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This break leaves the switch, so the sign-status report below runs only
                        // on the asynchronous path.
                        break;
                    } else {
                        // The runnable reports success with a ChargePayOrderSyncE built from
                        // payOrder alone, without any data from the plugin.
                        waitPaySuccess(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    ChargePayOrderSyncE orderSyncE = new ChargePayOrderSyncE(payOrder);
                                    mListener.onPaySuccess(orderSyncE);
                                }
                            }
                        });
                    }
                    //提前签回调
                    if (data != null && !TextUtils.isEmpty(String.valueOf(data.getBooleanExtra("isNormalSign", false)))) {
                        // The flag defaults to false when the extra is absent and is sent to the
                        // server as {"IsSign":"true"} or {"IsSign":"false"}.
                        isNormalSign = data.getBooleanExtra("isNormalSign", false);
                        thirdTransData = "{\"IsSign\":\"" + isNormalSign + "\"}";
                        isSign(payOrder.OrderNo, thirdTransData);
                    }
                    break;

                // Transaction failure, network failure and every unlisted code all end in
                // onActionCanceled, so the caller treats them alike apart from the toast text.
                case 22:
                    //交易失败
                    toastShow("交易失败");
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;

                case 23:
                    //支付成功,用户取消
                    showDialog(mActivity, "请以支付成功通知为准");
                    // Code 23 calls onOrderCancelSuccess rather than onPaySuccess, after telling
                    // the user to rely on the success notification.
                    if (mListener != null) {
                        mListener.onOrderCancelSuccess();
                    }
                    break;

                case 24:
                    //网络连接失败
                    toastShow("网络连接失败，请重试");
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;


                default:
                    //其他失败，用户取消时不提示
                    String errorMsg = data == null ? null : data.getStringExtra("errorMsg");
                    toastShow("用户取消".equals(errorMsg) ? null : errorMsg);
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;

            }
        } else if (requestCode == REFUNDS_BY_QINGDONG) {
            // payOrder here holds only the OrderNo that refundsOrder stored.
            logIntent(mActivity, "信e付pos插件回传" + requestCode + "-" + resultCode + "," + payOrder.OrderNo, data, true);
            switch (resultCode) {

                // Both 21 and 38 count as refund success and lead to the same
                // onOrderRefundsSuccess call.
                case 21:
                    //支付成功
                    if (mListener != null) {
                        mListener.onOrderRefundsSuccess();
                    }
                    break;

                case 22:
                    //交易失败
                    toastShow("退款失败");
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;

                case 38:
                    //退款成功
                    if (mListener != null) {
                        mListener.onOrderRefundsSuccess();
                    }
                    break;


                default:
                    //其他失败，用户取消时不提示
                    String errorMsg = data == null ? null : data.getStringExtra("errorMsg");
                    toastShow("用户取消".equals(errorMsg) ? null : errorMsg);
                    if (mListener != null) {
                        mListener.onActionCanceled();
                    }
                    break;

            }
        } else if (requestCode == PATCH_SIGN_BY_QINGDONG) {
            // Only result code 37 counts as a successful patch. Every other code, including a user
            // cancel, reports IsSign as false to the server.
            if (resultCode == 37) {
                toastShow("补签名成功");
                //补签名成功回调
                thirdTransData = "{\"IsSign\":\"true\"}";
                // payOrder.OrderNo comes from patchSignature, which stores the first detail's
                // order number before launching the plugin.
                isSign(payOrder.OrderNo, thirdTransData);

            } else {
                toastShow("补签名失败");
                //补签名失败回调
                thirdTransData = "{\"IsSign\":\"false\"}";
                isSign(payOrder.OrderNo, thirdTransData);
            }

            //刷新列表补签按钮
            Intent intent = new Intent();
            // Sent on both outcomes, so local receivers registered for this action refresh the
            // sign button whether the patch succeeded or not.
            intent.setAction("UpdateQingDongSignBtn");
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    @Override
    public void cancelOrder(ChargePayOrderDetailE orderDetail) {

    }

    /**
     * 清东的支付
     */
    @Override
    public void pay(final ChargePayOrderSubmitE orderE, final int payFlag) {
        // Stored before the asynchronous config fetch so that setOnActivityResult can find the
        // order when the plugin returns.
        this.payOrder = orderE;

        // Nothing is launched until getPayConfig succeeds. On failure the listener gets
        // onActionCanceled.
        getPayConfig(mActivity, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(ChargePayConfigE configE) {
                final Intent intent = new Intent();
                intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
                // Each launcher in this class sends its own pluginOperateType: 1 here, 4 in
                // refundsOrder, 7 in print, 8 in patchSignature and 9 in customPrint.
                intent.putExtra("pluginOperateType", 1);
                // The amount is passed through formatAmount and sent as a string via + "".
                intent.putExtra("transMoney", (formatAmount(orderE.PayAmount) + ""));
                intent.putExtra("thirdOrderNo", orderE.OrderNo);
                intent.putExtra("userRealName", mUserInfo.getUserName());
                // getPhone sends a fixed default string whenever the profile number fails
                // Utils.isMobilePhone.
                intent.putExtra("userPhone", getPhone(mUserInfo.getMobilePhone()));
                intent.putExtra("userId", mUserInfo.getUserId() + "");
                intent.putExtra("merchantId", configE.MerchantId);
                intent.putExtra("mallId", configE.MallId);
                intent.putExtra("xscDeptCode", orderE.PreSaleNo);
                intent.putExtra("userName", mUserInfo.getAccountForThirdSystem());
                intent.putExtra("remark", orderE.OrderAddress);


                // The asynchronous notification URL is built from the configured server address by
                // MenuUtils.GetServerUrl.
                intent.putExtra("callBackUrl", MenuUtils.GetServerUrl("AlipayAsynNotify.aspx"));
                intent.putExtra("payType", "1");
                intent.putExtra("orderType", "0003");
                intent.putExtra("IS_USER_PAY_FEE", "0");  //是否从我方收取手续费，0：不收；1：收取
                intent.putExtra("DEBIT_OR_CREDIT_CARD", "1");

                //插件可用的设备类型
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject jsonObjectBue = new JSONObject();

                    jsonObjectBue.put("deviceType", "1004");
                    jsonArray.put(jsonObjectBue);

                    JSONObject jsonObjectPOS = new JSONObject();
                    jsonObjectPOS.put("deviceType", "1006");
                    jsonArray.put(jsonObjectPOS);

                    JSONObject jsonObjectRecord = new JSONObject();
                    jsonObjectRecord.put("deviceType", "1007");
                    jsonArray.put(jsonObjectRecord);

                    JSONObject jsonObjectQrcode = new JSONObject();
                    jsonObjectQrcode.put("deviceType", "1008");
                    jsonArray.put(jsonObjectQrcode);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("deviceTypeList", jsonArray.toString());

                //获取当前时间
                String keyTime = System.currentTimeMillis() + "";
                //线上签名
                String key = string2MD5(TEST_KEY + configE.MerchantId + keyTime);
                intent.putExtra("keyTime", keyTime);
                intent.putExtra("keySign", key);

                // safeRun wraps the launch. The intent is logged and uploaded before
                // startActivityForResult, so the server log holds the request even if the plugin
                // never answers.
                safeRun(new Runnable() {
                    @Override
                    public void run() {
                        logIntent(mActivity, intent, true);
                        mActivity.startActivityForResult(intent, PAY_BY_QINGDONG);
                    }
                });

            }

            @Override
            public void onFailed() {
                if (mListener != null) {
                    mListener.onActionCanceled();
                }
            }
        });
    }

    /**
     * 退款
     */
    @Override
    public void refundsOrder(final ChargePayOrderDetailE orderDetail) {
        //回调中只用到订单号
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = orderDetail.OrderNo;

        //只判断渠道，刷卡、银联
        if (orderDetail.PayTypeName != null && (orderDetail.PayTypeName.contains("刷卡") || orderDetail.PayTypeName.contains("银联"))) {
            getPayConfig(mActivity, new OnGetPayConfigListener() {
                @Override
                public void onSuccess(ChargePayConfigE configE) {
                    final Intent intent = new Intent();
                    intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);

                    // Unlike pay, the refund identifies the original charge by transId
                    // (TransSerial) and channelType. It also sends the ENV and IS_PORTRAIT extras
                    // and uses the order's OrderAmount as transMoney.
                    intent.putExtra("ENV", "0");
                    intent.putExtra("pluginOperateType", 4);
                    intent.putExtra("transId", orderDetail.TransSerial);
                    intent.putExtra("mallId", configE.MallId);
                    intent.putExtra("userRealName", mUserInfo.getUserName());
                    intent.putExtra("userPhone", getPhone(mUserInfo.getMobilePhone()));
                    intent.putExtra("channelType", orderDetail.ChannelType);
                    intent.putExtra("merchantId", configE.MerchantId);
                    intent.putExtra("transMoney", (formatAmount(orderDetail.OrderAmount) + ""));

                    //插件可用的设备类型
                    JSONArray jsonArray = new JSONArray();
                    try {
                        JSONObject jsonObjectBue = new JSONObject();

                        jsonObjectBue.put("deviceType", "1004");
                        jsonArray.put(jsonObjectBue);

                        JSONObject jsonObjectPOS = new JSONObject();
                        jsonObjectPOS.put("deviceType", "1006");
                        jsonArray.put(jsonObjectPOS);

                        JSONObject jsonObjectRecord = new JSONObject();
                        jsonObjectRecord.put("deviceType", "1007");
                        jsonArray.put(jsonObjectRecord);

                        JSONObject jsonObjectQrcode = new JSONObject();
                        jsonObjectQrcode.put("deviceType", "1008");
                        jsonArray.put(jsonObjectQrcode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("deviceTypeList", jsonArray.toString());

                    intent.putExtra("IS_PORTRAIT", true);
                    safeRun(new Runnable() {
                        @Override
                        public void run() {
                            logIntent(mActivity, intent, true);
                            // The result returns under REFUNDS_BY_QINGDONG and is handled by the
                            // refund branch of setOnActivityResult.
                            mActivity.startActivityForResult(intent, REFUNDS_BY_QINGDONG);
                        }
                    });

                }

                // On a config failure nothing happens here, so the caller receives no callback,
                // unlike pay, which calls onActionCanceled.
                @Override
                public void onFailed() {

                }
            });

        } else {
            showDialog(mActivity, "除刷卡外其他结算方式不允许在移动端进行撤销，请予电脑端进行撤销！");
        }

    }

    /**
     * 打印
     */
    @Override
    public void print(final List<ChargePayOrderDetailE> lstOrder) {
        // A null or empty list returns at once, with no output and no callback.
        if (lstOrder == null || lstOrder.isEmpty()) {
            return;
        }

        // Only the first order drives the plugin reprint and the print-count lookup. The custom
        // template receives the whole list.
        final ChargePayOrderDetailE detailE = lstOrder.get(0);

        //该公司由插件查询打印，其余公司自定义打印两联
        if ("132".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            getPayConfig(mActivity, new OnGetPayConfigListener() {
                @Override
                public void onSuccess(ChargePayConfigE configE) {
                    final Intent intent = new Intent();
                    intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
                    // The plugin reprint identifies the transaction by PayOrderID, TransSerial and
                    // TransID.
                    intent.putExtra("PAY_ORDER_ID", detailE.PayOrderID);
                    intent.putExtra("channelType", detailE.ChannelType);
                    intent.putExtra("transId", detailE.TransSerial);
                    intent.putExtra("orderId", detailE.TransID);
                    intent.putExtra("pluginOperateType", 7);
                    intent.putExtra("mallId", configE.MallId);
                    intent.putExtra("PAY_OR_DISCARD", "0");

                    //插件可用的设备类型
                    JSONArray jsonArray = new JSONArray();
                    try {
                        JSONObject jsonObjectObject = new JSONObject();
                        jsonObjectObject = new JSONObject();
                        jsonObjectObject.put("deviceType", "1006");
                        jsonArray.put(jsonObjectObject);
                        jsonObjectObject = new JSONObject();
                        jsonObjectObject.put("deviceType", "1008");
                        jsonArray.put(jsonObjectObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("deviceTypeList", jsonArray.toString());
                    safeRun(new Runnable() {
                        @Override
                        public void run() {
                            logIntent(mActivity, intent, false);
                            // Started with startActivity, so no result comes back to
                            // setOnActivityResult and success or failure of the reprint is never
                            // reported.
                            mActivity.startActivity(intent);
                        }
                    });
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            // The count from getPrintCount is embedded by the template in both copies.
            getPrintCount(mActivity, detailE, new OnGetPrintCountListener() {
                @Override
                public void callback(final int printCount) {
                    CustomPrintDataE printDataE = new CustomPrintDataE();
                    // The false flag marks the first copy, and the delayed second copy passes
                    // true.
                    printDataE.PrintMsg = PrinterTemplate.printOwnerPayOrderByQingDong(lstOrder, false, printCount);
                    customPrint(mActivity, printDataE);
                    // Timing example: the first copy goes to the plugin at once. At 2000 ms the
                    // loading dialog appears. At 6000 ms it is set to hide after 1000 ms and the
                    // second copy is sent, so the two plugin launches are about six seconds apart.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(mActivity, "打印中");
                        }
                    }, 2000L);
                    //第二联
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading(1000L);
                            CustomPrintDataE secondDataE = new CustomPrintDataE();
                            secondDataE.PrintMsg = PrinterTemplate.printOwnerPayOrderByQingDong(lstOrder, true, printCount);
                            customPrint(mActivity, secondDataE);
                        }
                    }, 6000L);
                }
            });
        }
    }

    /**
     * 自定义打印
     *
     * @param data
     */
    public static void customPrint(final Context context, CustomPrintDataE data) {
        // Static, so both the instance print path and the static printBill path share it. PrintMsg
        // and QrCodeStr are passed as-is and may be null when the server record lacks them.
        final Intent intent = new Intent();
        intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
        intent.putExtra("pluginOperateType", 9);

        intent.putExtra("printMsg", data.PrintMsg);
        intent.putExtra("qrCodeStr", data.QrCodeStr);

        // Logged locally only (isCommit is false) and started with startActivity, so callers never
        // learn whether printing succeeded.
        safeRun(new Runnable() {
            @Override
            public void run() {
                logIntent(context, intent, false);
                context.startActivity(intent);
            }
        });
    }

    private void syncPay(JSONObject data) {
        // Built from payOrder first, so the order fields stay filled even if parsing the plugin
        // data fails below.
        final ChargePayOrderSyncE orderSyncE = new ChargePayOrderSyncE(payOrder);
        try {
            // If any getString below throws, the fields after it remain unset, yet the record is
            // still submitted because submitPaySuccess runs after the catch.
            String squareTypeID = getSquareTypeID(data);
            String thirdOrderNo = data.getString("thirdOrderNo");
            orderSyncE.SquareTypeID = squareTypeID;
            orderSyncE.BillNo = thirdOrderNo;
            //交易时间
            orderSyncE.PayDate = getPayDate(data);
            orderSyncE.Remark = data.toString();
            // The plugin's thirdOrderNo is used both as BillNo and, wrapped as traceNo, in
            // ThirdTransData.
            orderSyncE.ThirdTransData = "{\"traceNo\":\"" + thirdOrderNo + "\"}";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After the inherited submitPaySuccess completes, the runnable reports the filled record
        // to the listener.
        submitPaySuccess(mActivity, orderSyncE, new Runnable() {
            @Override
            public void run() {
                mListener.onPaySuccess(orderSyncE);
            }
        });
    }

    private String getSquareTypeID(JSONObject jsonObject) {
        // Matching is by substring, in a fixed order: 微信 first, then 支付宝, then 现金. A missing key,
        // or a value containing none of them, leaves 111. For example, a value containing 微信
        // yields 112 even if it also contains 现金.
        String squareTypeID = "111";
        try {
            String STD_BALANCE_TYPE = jsonObject.getString("STD_BALANCE_TYPE");
            if (STD_BALANCE_TYPE.contains("微信")) {
                squareTypeID = "112";
            } else if (STD_BALANCE_TYPE.contains("支付宝")) {
                squareTypeID = "113";
            } else if (STD_BALANCE_TYPE.contains("现金")) {
                squareTypeID = "110";
            }
        } catch (JSONException e) {
        }
        return squareTypeID;
    }

    /**
     * 交易时间，日期中的斜杠替换为横杠
     */
    private String getPayDate(JSONObject data) {
        // A missing date key is caught, so an empty string is returned. A value such as "a/b/c"
        // becomes "a-b-c".
        String date = "";
        try {
            date = data.getString("date");
            if (!TextUtils.isEmpty(date)) {
                date = date.replace("/", "-");
            }
            Log.e("KRT", date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Copies every extra into an org.json object by its raw value, so string extras such as
     * successResult stay strings and need separate parsing. The intent must be non-null, and an
     * intent without extras yields an empty object.
     */
    public JSONObject dataToJSON(Intent data) {
        JSONObject jsonObject = new JSONObject();
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                try {
                    // 直接将bundle转换为JSONObject
                    jsonObject.put(key, bundle.get(key));
                } catch (JSONException e) {
                    // A value that JSONObject rejects is skipped, and the remaining keys are still
                    // copied.
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    private String getPhone(String phone) {
        // Returned unchanged whenever the check fails or throws.
        String result = "13000000000";
        try {
            if (Utils.isMobilePhone(phone)) {
                result = phone;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void logIntent(Context context, Intent data, boolean isCommit) {
        // Uses the default upload title. This overload is used for launches, while results pass
        // their own title with the order number.
        logIntent(context, "信e付pos支付", data, isCommit);
    }

    private static void logIntent(Context context, String title, Intent data, boolean isCommit) {
        // The fastjson object is built with the ordered flag, so the uploaded record lists extras
        // in bundle iteration order. Each extra is also written to logcat at debug level even when
        // nothing is uploaded.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(true);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Log.d(TAG, key + ": " + bundle.get(key));
                    jsonObject.put(key, bundle.get(key));
                }
            }
        }
        // Only the payment and refund launches and their results upload. The print and patch
        // launches log locally only.
        if (isCommit) {
            LogCat.logOnServer(context, title, jsonObject);
        }
    }

    /**
     * 32位Md5加密
     */
    private String string2MD5(String s) {
        MessageDigest m;
        String result;
        try {
            m = MessageDigest.getInstance("MD5");
            // Each char is narrowed to its low 8 bits before hashing, so only characters below 256
            // hash the same as their UTF-8 bytes.
            char[] charArray = s.toCharArray();
            byte[] byteArray = new byte[charArray.length];

            for (int i = 0; i < charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }
            byte[] md5Bytes = m.digest(byteArray);

            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // The mask maps a signed byte into 0..255. For example, byte -1 becomes 255,
                // giving "ff", and byte 10 becomes "a", padded to "0a" by the check below, so 16
                // digest bytes always give 32 hex characters.
                int val = ((int) md5Bytes[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            result = hexValue.toString();
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            // Any failure returns an empty string, which pay still sends as keySign.
            return "";
        }
        return result;
    }

    /**
     * 补签名
     *
     * @param list
     */
    public void patchSignature(final Activity activity, List<ChargePayOrderDetailE> list) {
        // The list must be non-empty, and only its first detail is used.
        final ChargePayOrderDetailE detailE = list.get(0);
        //回调中上报签名状态需要订单号
        payOrder = new ChargePayOrderSubmitE();
        payOrder.OrderNo = detailE.OrderNo;
        // Config is fetched with mActivity, but the launch uses the passed activity. That
        // activity's onActivityResult must forward to setOnActivityResult for the patch outcome to
        // be reported.
        getPayConfig(mActivity, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(ChargePayConfigE configE) {
                final Intent intent = new Intent();
                intent.setClassName(PLUGIN_PKGNAME, PLUGIN_CLASSNAME);
                intent.putExtra("pluginOperateType", 8);
                intent.putExtra("transId", detailE.TransSerial);
                intent.putExtra("transMoney", (formatAmount(detailE.OrderAmount) + ""));
                intent.putExtra("isExitDialog", false);
                intent.putExtra("merchantId", configE.MerchantId);
                intent.putExtra("channelType", detailE.ChannelType);
                safeRun(new Runnable() {
                    @Override
                    public void run() {
                        logIntent(activity, intent, false);
                        // The result comes back under PATCH_SIGN_BY_QINGDONG, which reports the
                        // sign status and broadcasts the button refresh.
                        activity.startActivityForResult(intent, PATCH_SIGN_BY_QINGDONG);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public static synchronized void printBill(Context act, ChargePayOrderDetailE ord) {
        // Class-level lock around dispatching a server print-data request for one order. The
        // fetched data then goes to customPrint.
        getPrintBillData(act, ord);
    }

    private static void getPrintBillData(final Context context, final ChargePayOrderDetailE orderE) {

        // The loading dialog is shown before the request, and onHttpFinish hides it after 1000 ms
        // whatever the outcome.
        showLoading(context, "请求中,请稍候...");

        BaseRequestBean<CustomPrintDataE> requestBean = new BaseRequestBean<>();
        final CustomPrintDataE printDataE = new CustomPrintDataE();

        // printDataE serves as the request's business object. Its getCustomPrintData supplies the
        // request map for the order number.
        requestBean.t = printDataE;
        requestBean.Data = printDataE.getCustomPrintData(orderE.OrderNo);

        new HttpTask(context, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData responseData, String explain) {
                // The response record is cast back to CustomPrintDataE. A null record gives a
                // toast instead of a print.
                CustomPrintDataE customPrintDataE = (CustomPrintDataE) responseData.record;

                if (customPrintDataE != null) {
                    customPrint(context, customPrintDataE);
                } else {
                    toastShow("打印数据获取失败");
                }
            }

            @Override
            public void onHttpFinish() {
                hideLoading(1000L);
            }

            @Override
            public void onHttpFailure(BaseResponseData responseData, String s) {
                // The server's NWErrMsg is shown when present, otherwise a fixed failure text.
                toastShow(!TextUtils.isEmpty(responseData.NWErrMsg) ? responseData.NWErrMsg : "打印数据获取失败");
            }
        }).doRequest(requestBean);

    }

    /**
     * 向信e付后台主动查询订单交易状态
     */
    public static void queryOrderStatus(final Activity activity, final String orderNo, final OnQueryOrderStatusListener listener) {
        // Nothing is queried until the merchant config loads. On config failure no message or
        // callback follows.
        getPayConfig(activity, new OnGetPayConfigListener() {
            @Override
            public void onSuccess(ChargePayConfigE configE) {
                showLoading(activity, "正在查询交易状态...");

                RequestParams params = new RequestParams();
                try {
                    // The body is a UTF-8 JSON object with merchantId, the order number as
                    // thirdOrderNo, and ACTION_NAME QUERY_ORDER, posted as application/json. If
                    // building it fails, loading is hidden and the exception message is shown.
                    JSONObject queryJSON = new JSONObject();
                    queryJSON.put("merchantId", configE.MerchantId);
                    queryJSON.put("thirdOrderNo", orderNo);
                    queryJSON.put("ACTION_NAME", "QUERY_ORDER");
                    params.setBodyEntity(new StringEntity(queryJSON.toString(), "UTF-8"));
                    params.setContentType("application/json");
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading(500L);
                    toastShow(e.getMessage());
                    return;
                }

                String url = "https://api.epay.citicbank.com/interface/queryOrder.do";
                // Sent with the shared HttpUtils instance from UploadTask, and answered
                // asynchronously in the callback below.
                HttpUtils httpUtils = UploadTask.getHttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Log.d(TAG, result);
                        // The raw response is logged and uploaded before parsing, so the server
                        // log keeps it even when the reply turns out unusable.
                        LogCat.logOnServer(activity, "信e付pos主动查询," + orderNo, result);
                        hideLoading(500L);
                        QingDongOrderStatusE orderStatus = JSON.parseObject(result, QingDongOrderStatusE.class);
                        if (orderStatus != null) {
                            // Decision chain: the return code must be "000000", then the first
                            // orderList entry must have payStatus "01" (the only code for which
                            // getPayStatusMsg returns null), and then the first transaction with
                            // transType "0" goes to the listener. For example, payStatus "02"
                            // shows 交易失败 and stops there.
                            if ("000000".equals(orderStatus.ACTION_RETURN_CODE)) {
                                if (orderStatus.ACTION_INFO == null || orderStatus.ACTION_INFO.orderList == null || orderStatus.ACTION_INFO.orderList.isEmpty()) {
                                    toastShow("未查询到交易记录");
                                } else {
                                    QingDongOrderStatusE.OrderListE orderListE = orderStatus.ACTION_INFO.orderList.get(0);
                                    String errorMsg = orderListE.getPayStatusMsg();
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        List<QingDongOrderStatusE.BusiTransOrderListE> transOrderList = orderListE.busiTransOrderList;
                                        if (transOrderList == null || transOrderList.isEmpty()) {
                                            toastShow("未查询到交易记录");
                                        } else {
                                            // If the list holds only refunds or reversals, the
                                            // loop ends with neither a toast nor a callback, and
                                            // loading has already been hidden.
                                            for (QingDongOrderStatusE.BusiTransOrderListE transOrder : transOrderList) {
                                                if (transOrder.isPay()) {
                                                    if (listener != null) {
                                                        listener.onSuccess(transOrder);
                                                    }
                                                    return;
                                                }
                                            }
                                        }

                                    } else {
                                        toastShow(errorMsg);
                                    }
                                }
                            } else {
                                toastShow(orderStatus.ACTION_RETURN_CODE + "：" + orderStatus.ACTION_RETURN_MESSAGE);
                            }
                        } else {
                            toastShow("数据格式异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.d(TAG, s);
                        // The failure text is uploaded under the same title as a success, so both
                        // outcomes of a query appear together in the server log.
                        LogCat.logOnServer(activity, "信e付pos主动查询," + orderNo, s);
                        hideLoading(500L);
                        toastShow(s);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 信e付订单查询的返回结果
     */
    public static class QingDongOrderStatusE {
        public ActionInfoE ACTION_INFO;
        public String ACTION_RETURN_CODE; //"000000" 表示查询成功
        public String ACTION_RETURN_MESSAGE;

        public static class ActionInfoE {
            public List<OrderListE> orderList;
        }

        public static class OrderListE {
            public String payStatus; //支付状态
            public List<BusiTransOrderListE> busiTransOrderList; //交易记录列表

            /**
             * Returns null only for "01", which queryOrderStatus treats as paid. Any unlisted code
             * gives a generic unknown-status message.
             */
            public String getPayStatusMsg() {
                String statusMsg;
                switch (payStatus) {
                    case "00":
                        statusMsg = "处理中";
                        break;
                    case "01":
                        statusMsg = null;
                        break;
                    case "02":
                        statusMsg = "交易失败";
                        break;
                    case "03":
                        statusMsg = "未处理";
                        break;
                    case "04":
                        statusMsg = "过期未处理订单";
                        break;
                    case "05":
                        statusMsg = "代扣业务受理中";
                        break;
                    default:
                        statusMsg = "未知的交易状态";
                }
                return statusMsg;
            }
        }

        public static class BusiTransOrderListE {
            public String balanceType; //结算方式
            public String transId; //交易流水
            public String transType; //交易类型（0：支付；2：退款；3：撤销）

            /**
             * Only transType "0" counts as a payment, so refunds ("2") and reversals ("3") are
             * passed over by queryOrderStatus.
             */
            public boolean isPay() {
                return "0".equals(transType);
            }

            /**
             * Maps the query's balanceType to a settlement type ID. Any value not listed falls
             * back to "103".
             */
            public String getSquareTypeID() {
                String squareTypeID;
                switch (balanceType) {
                    case "3":
                        squareTypeID = "1";//手机银行
                        break;
                    case "9":
                        squareTypeID = "1032";//中信积分
                        break;
                    case "10":
                        squareTypeID = "1031";//BUE积分
                        break;
                    case "12":
                        squareTypeID = "4";//刷卡
                        break;
                    default:
                        squareTypeID = "103";
                        break;
                }
                return squareTypeID;
            }
        }
    }

    public interface OnQueryOrderStatusListener {
        /**
         * Called at most once per query, and only when a payment transaction is found.
         */
        void onSuccess(QingDongOrderStatusE.BusiTransOrderListE statusE);
    }

    /**
     * Used both as the request business object and as the response record for the print-data call,
     * and also carries custom template text into customPrint.
     */
    public static class CustomPrintDataE extends BBase {
        public String PrintMsg;
        public String QrCodeStr;

        /**
         * Returns the base class's request map with OrderNo added. APICode is assigned first, so
         * it is already set when getReqData builds the map.
         */
        public HashMap<String, String> getCustomPrintData(String orderNo) {
            APICode = "5111";
            HashMap<String, String> reqData = super.getReqData();
            reqData.put("OrderNo", orderNo);
            return reqData;
        }
    }

    /**
     * 向后台上报订单的签名状态
     */
    public void isSign(String orderNo, String thirdTransData) {

        // All three callbacks are empty, so whether the sign-status report succeeds or fails never
        // reaches the user or the listener.
        BaseRequestBean<BBase> requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.setIsSign(orderNo, thirdTransData);
        new HttpTask(mActivity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData responseData, String explain) {
            }

            @Override
            public void onHttpFailure(BaseResponseData responseData, String explain) {
            }

            @Override
            public void onHttpFinish() {
            }
        }).doRequest(requestBean);
    }
}
