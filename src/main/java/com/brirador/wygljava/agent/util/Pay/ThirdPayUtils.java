/*
 * Base for the point-of-sale payment adapters: getInstance picks a subclass, which launches an
 * external payment app through pay and receives its outcome when the host activity forwards
 * onActivityResult to setOnActivityResult. The static helpers run blocking server calls on
 * ThreadPoolHelper threads and use runOnUiThread to return to the UI thread before touching
 * listeners. A lazily created static Handler carries toasts, dialogs and delayed HUD dismissal.
 * After a device reports success, subclasses can call waitPaySuccess and submitPaySuccess so the
 * payment is synced to the server before their listener is told. Print-count and pay-config
 * lookups follow the same sequence: loading overlay, background request, then a UI-thread
 * callback.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import info.qualetro.simplehud.SimpleHUD;
import info.qualetro.simplehud.SimpleHUDDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds the activity that every subclass launches payment apps from and reports back to;
 * getInstance chooses the concrete subclass for the device.
 */
public abstract class ThirdPayUtils {

    /**
     * Used to start the payment app, build the delay dialog and post results back;
     * showDelayMessage and hideDelayMessage do nothing while it is null.
     */
    public Activity mActivity;
    public LocalStoreSingleton mUserInfo;
    /**
     * Set through setThirdOnPayListener; subclasses call it once the outcome of an operation is
     * known.
     */
    public ThirdOnPayListener mListener;
    /**
     * Static and created lazily by getHandler, so every instance and every static helper posts to
     * the same thread's message queue.
     */
    private static Handler mHandler = null;
    /**
     * Created by the first showDelayMessage and set back to null when hidden, so each wait builds
     * a fresh dialog.
     */
    private SimpleHUDDialog delayDialog;
    /**
     * One shared Toast reused by toastShow, so a new message replaces the text on screen instead
     * of queueing another toast.
     */
    public static Toast mToast;

    /**
     * 初始化
     *
     * @param activity
     */
    public ThirdPayUtils(Activity activity) {
        // Keeps the activity for launching payment apps and caches the user-info singleton that
        // subclasses read, such as the stored mobile number.
        this.mActivity = activity;
        this.mUserInfo = LocalStoreSingleton.getInstance();
    }

    /**
     * 设置第三方支付回调监听
     */
    abstract public void setThirdOnPayListener(ThirdOnPayListener listener);

    /**
     * 重写Activity.onActivityResult后调用该函数
     */
    abstract public void setOnActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 金额-元,转化为分后去除小数点
     */
    public long formatAmount(double amount) {
        // Double.toString gives the shortest decimal form, so 0.29 stays exactly 0.29 instead of
        // the binary value just below it; times 100 that is 29. longValue drops any remaining
        // fraction, so 12.345 yields 1234 (truncated, not rounded).
        BigDecimal decimalAmount = new BigDecimal(Double.toString(amount));
        BigDecimal d2 = new BigDecimal(Double.toString(100));
        long ramount = decimalAmount.multiply(d2).longValue();
        return ramount;
    }

    /**
     * 发起支付
     *
     * @param order   本地订单
     * @param payType 支付方式
     */
    abstract public void pay(ChargePayOrderSubmitE order, int payType);

    /**
     * 打印订单
     *
     * @param netOrderList 订单信息
     */
    abstract public void print(List<ChargePayOrderDetailE> netOrderList);

    /**
     * 撤销订单
     *
     * @param order 撤销订单
     */
    abstract public void cancelOrder(ChargePayOrderDetailE order);

    /**
     * 退款（部分支持）
     *
     * @param order
     */
    abstract public void refundsOrder(ChargePayOrderDetailE order);

    /**
     * 执行操作，发生异常时以toast提示
     *
     * @param action 操作
     */
    public static void safeRun(Runnable action) {
        // An Exception thrown by the action is shown as a toast instead of reaching the caller;
        // Errors still propagate.
        try {
            action.run();
        } catch (Exception e) {
            toastShow("发生异常：" + e.getMessage());
        }
    }

    protected static Handler getHandler() {
        // new Handler() binds to the Looper of the thread making the first call, so that thread
        // must have a Looper (normally the main thread), and all later posts run there.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * toast显示提示
     *
     * @param msg 提示消息
     */
    public static void toastShow(final String msg) {
        // Null or empty messages are dropped without touching the Toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Posting through the shared Handler lets worker threads call this; the Toast itself is
        // created and shown on the Handler's thread.
        getHandler().post(new Runnable() {
            @Override
            public void run() {

                // The first call builds the Toast from the application context, so the shared
                // Toast does not hold on to any activity.
                if (mToast == null) {
                    mToast = Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(msg);
                }
                mToast.show();
            }
        });
    }

    /**
     * 对话框显示提示
     *
     * @param activity
     * @param msg      提示消息
     */
    public static void showDialog(final Activity activity, final String msg, final DialogInterface.OnClickListener listener) {
        // With a null or empty message nothing is shown and the listener is never called.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        getHandler().post(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                // Not cancelable, so Back and outside taps do nothing; only the positive button
                // closes it, and with a null listener that button just dismisses.
                dialog.setCancelable(false);
                dialog.setTitle("提醒");
                dialog.setMessage(msg);
                dialog.setPositiveButton("确定", listener);

                dialog.show();

            }
        });
    }

    /**
     * 对话框显示提示
     *
     * @param activity
     * @param msg      提示消息
     */
    public static void showDialog(final Activity activity, final String msg) {
        // Shows the same dialog with no click handler, so the button only closes it.
        showDialog(activity, msg, null);
    }

    /**
     * 显示加载中遮罩层
     *
     * @param context
     * @param message 提示消息
     */
    public static void showLoading(Context context, String message) {
        // The overlay stays up until hideLoading dismisses it; every static request helper here
        // opens it before starting its background work.
        SimpleHUD.showLoadingMessage(context, message, false, false);
    }

    /**
     * 取消加载中遮罩层
     *
     * @param delay 延迟毫秒
     */
    public static void hideLoading(long delay) {
        // Dismissal runs on the shared Handler after delay ms, so a result stays visible briefly;
        // callers here pass between 500 and 2000.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleHUD.dismiss();
            }
        }, delay);
    }

    /**
     * 待支付方返回成功时调用
     *
     * @param delayAction 成功后操作任务
     */
    public void waitPaySuccess(Runnable delayAction) {
        // Trace with time 3: the plain message appears at once; at 1 s, 2 s and 3 s the countdown
        // shows 3s, 2s and 1s. At 4 s the counter is 0, so the dialog is queued to close and
        // delayAction runs.
        int time = 3; // 延迟时间，单位秒
        // A one-element array, because the anonymous Runnable can only capture effectively final
        // locals but must still decrement the counter.
        final int[] delayTime = new int[]{time};
        // Bound to the calling thread's Looper, so this must be called from a Looper thread, and
        // delayAction later runs on that same thread.
        final Handler handler = new Handler();
        Runnable autoRunnable = new Runnable() {
            @Override
            public void run() {
                if (delayTime[0] > 0) {
                    showDelayMessage("正在等待操作结果，" + delayTime[0] + "s...");
                    delayTime[0]--;
                    // Reposts itself once per second until the counter reaches zero.
                    handler.postDelayed(this, 1000);
                } else {
                    hideDelayMessage();
                    delayAction.run();
                }
            }
        };


        showDelayMessage("正在等待操作结果...");
        handler.postDelayed(autoRunnable, 1000);
    }

    /**
     * 显示延迟提示
     *
     * @param message
     */
    private void showDelayMessage(String message) {
        // Without an activity there is nothing to attach the dialog to, so the message is skipped.
        if (mActivity != null) {
            if (delayDialog == null) {
                delayDialog = SimpleHUDDialog.createDialog(mActivity);
                delayDialog.setImage(mActivity, R.drawable.simplehud_spinner);
                delayDialog.setCanceledOnTouchOutside(false);
                delayDialog.setCancelable(false);
            }
            delayDialog.setMessage(message);
            // Repeated countdown calls only change the text of the dialog that is already showing.
            if (!delayDialog.isShowing()) {
                delayDialog.show();
            }
        }
    }

    /**
     * 隐藏延迟提示
     */
    private void hideDelayMessage() {
        // The 500 ms delay keeps the last message on screen briefly; in waitPaySuccess,
        // delayAction has already run by the time the dialog closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    delayDialog.dismiss();
                    // Cleared so that the next showDelayMessage builds a new dialog.
                    delayDialog = null;
                }
            }
        }, 500);
    }

    /**
     * 待销账完成后调用
     *
     * @param order       支付成功的本地订单
     * @param delayAction 销账完成后操作任务
     */
    public static void submitPaySuccess(final Activity activity, final ChargePayOrderSyncE order, final Runnable delayAction) {
        // The catch covers only the calls made on this thread, such as showing the overlay or
        // queueing the work. If either throws, delayAction runs at once with no server sync.
        try {
            showLoading(activity, "正在提交操作结果...");
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = false;
                    String errorMsg = "销账失败！";

                    HttpTask ht = new HttpTask(activity);
                    BaseRequestBean rb = new BaseRequestBean();
                    B_ChargePay b_ChargePay = new B_ChargePay();
                    rb.t = b_ChargePay;
                    // The sync request carries the order fields that the subclass filled from the
                    // payment app's result, including ThirdTransData.
                    rb.Data = b_ChargePay.syncPaySuccess(order.IsSyncPay, order.ContractNo, order.OrderNo, order.PayAmount,
                            order.BillNo, order.PayDate, order.PrecinctShortName, order.SquareTypeID, order.Remark,
                            order.ThirdTransData);


                    // A blocking call, which is why this runs on a ThreadPoolHelper thread.
                    BaseResponseData response = ht.doSyncRequest(rb);
                    // A null response keeps the default failure text, and a failed response uses
                    // NWErrMsg. A successful response with no records also counts as failure with
                    // the default text. Only a first record whose ReturnCode equals "1000" counts
                    // as success; any other code supplies that record's Message.
                    if (response != null) {
                        if (response.isSuccess()) {
                            if (response.Record != null) {
                                List list = response.Record;
                                if (!list.isEmpty()) {
                                   // Only the first record is read; it is serialized back to JSON
                                   // text and parsed into ChargePayResultE.
                                   ChargePayOrderSyncE.ChargePayResultE chargePayResultE = JSON.parseObject(((JSONObject) list.get(0)).toJSONString(), ChargePayOrderSyncE.ChargePayResultE.class);
                                    if("1000".equals(chargePayResultE.ReturnCode)) {
                                        isSuccess = true;
                                    } else {
                                        errorMsg = chargePayResultE.Message;
                                    }
                                }
                            }
                        } else {
                            errorMsg = response.NWErrMsg;
                        }
                    }

                    final boolean finalIsSuccess = isSuccess;
                    final String finalErrorMsg = errorMsg;
                    // Back on the UI thread the overlay is dismissed after 500 ms and delayAction
                    // runs whether or not the sync succeeded; a failure is then reported as a
                    // toast.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading(500);
                            delayAction.run();
                            if (!finalIsSuccess) {
                                toastShow(finalErrorMsg);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            delayAction.run();
        }
    }

    /**
     * Target for parsing the print-count record; fastjson fills PrintCount from the record's
     * field.
     */
    public static class PrintInfo {
        public int PrintCount;
    }

    /**
     * 获取支付配置信息
     *
     * @param activity
     * @param listener
     */
    public static void getPayConfig(Activity activity, OnGetPayConfigListener listener) {
        // Uses pay type 2 for callers that pass none.
        getPayConfig(activity, 2, listener);
    }

    /**
     * 获取支付配置信息
     *
     * @param mActivity
     * @param payType
     * @param listener
     */
    public static void getPayConfig(Activity mActivity, int payType, OnGetPayConfigListener listener) {
        showLoading(mActivity, "正在获取配置信息...");

        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpTask ht = new HttpTask(mActivity);
                BaseRequestBean rb = new BaseRequestBean();
                B_ChargePay b_ChargePay = new B_ChargePay();

                rb.t = b_ChargePay;
                // The precinct comes from the stored user info, so the config is looked up per
                // precinct and pay type.
                rb.Data = b_ChargePay.getPayConfig(LocalStoreSingleton.getInstance().getPrecinctID(), payType);

                BaseResponseData response = ht.doSyncRequest(rb);
                ChargePayConfigE payConfig = null;
                // response.isSuccess() is not checked here; any response with a non-empty Record
                // list yields a config from its first entry.
                if (response != null && response.Record != null) {
                    List list = response.Record;
                    if (!list.isEmpty()) {
                        payConfig = JSON.parseObject(((JSONObject) list.get(0)).toString(), ChargePayConfigE.class);
                    }
                }

                // If the activity is null the result is dropped, and neither listener method runs.
                if (mActivity != null) {
                    final ChargePayConfigE finalPayConfig = payConfig;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading(500);
                            // A null config, from a missing response or an empty record list,
                            // shows a toast and calls onFailed; otherwise onSuccess receives the
                            // parsed config.
                            if (finalPayConfig == null) {
                                toastShow("配置信息获取失败");
                                if (listener != null) {
                                    listener.onFailed();
                                }
                                return;
                            }
                            if (listener != null) {
                                listener.onSuccess(finalPayConfig);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取订单打印次数
     *
     * @param activity
     * @param order
     * @param listener
     */
    public static void getPrintCount(final Activity activity, final ChargePayOrderDetailE order, final OnGetPrintCountListener listener) {
        // Runs the private lookup off the UI thread, then delivers the count to the listener on
        // the UI thread.
        showLoading(activity, "请求中,请稍候...");
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final KeyValueE<Integer, String> result = ThirdPayUtils.getPrintCount(activity, order.OrderNo);
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int count = result.Key;
                            // With a positive count and a listener, the overlay is not dismissed
                            // here and control passes to the callback. With a zero count, the
                            // lookup's message is shown and the overlay closes after 1 s.
                            if (count > 0) {
                                if (listener != null) {
                                    listener.callback(count);
                                    return;
                                }
                            } else {
                                toastShow("" + result.Value);
                            }
                            hideLoading(1000);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取订单打印次数
     *
     * @param context
     * @param orderNo
     * @return
     */
    private static KeyValueE<Integer, String> getPrintCount(Context context, String orderNo) {
        // Returns the count and a message as a pair. The count stays 0 for a null response, a
        // failed response or an empty record list, and the message is replaced by NWErrMsg only
        // when the response reports failure.
        int count = 0;
        String msg = "获取打印次数失败";

        BaseRequestBean rb = new BaseRequestBean();
        B_Charge b = new B_Charge();
        rb.t = b;
        rb.Data = b.getPrintCount(orderNo);

        BaseResponseData response = new HttpTask(context).doSyncRequest(rb);
        if (response != null) {
            if (response.isSuccess()) {
                if (response.Record != null) {
                    List list = response.Record;
                    if (!list.isEmpty()) {
                        // Only the first record's PrintCount is used.
                        PrintInfo printInfo = JSON.parseObject(((JSONObject) list.get(0)).toJSONString(), PrintInfo.class);
                        count = printInfo.PrintCount;
                    }
                }
            } else {
                msg = response.NWErrMsg;
            }
        }

        return new KeyValueE<>(count, msg);
    }

    public static ThirdPayUtils getInstance(Activity activty) {
        // The package checks run in a fixed order and the first one that Utils.checkPackage
        // accepts wins, so a device with several of these apps gets the earliest match listed
        // here.
        if (Utils.checkPackage(activty, "com.ums.tss.mastercontrol")) { // 银联商务支付
            if("147".equals(LocalStoreSingleton.getInstance().getCompanyID())) {    // 温州
                return new ThirdWenZhouPayUtils(activty);
            } else {    // 除温州外的其他区域
                return new ThirdYinLianPayUtils(activty);
            }
        } else if (Utils.checkPackage(activty, "com.hxb.smartpos.bankpay")) { // 佰富POS机支付

            return new ThirdBaiFuPayUtils(activty);

        } else if (Utils.checkPackage(activty, "cn.com.qdone.android.payment.xinefuplugin")) { // 清东支付

            return new ThirdQingDongPayUtils(activty);

        } else if (Utils.checkPackage(activty, ThirdTongLianPayUtils.PLUGIN_PKGNAME)) { // 通联支付

            return new ThirdTongLianPayUtils(activty);

        } else if (Utils.checkPackage(activty, "com.allinpay.usdk")) { // 新通联

            return new ThirdTongLianUSDKPayUtils(activty);

        } else if (Utils.checkPackage(activty, "net.worthtech.worthcasher")) { // 翼盛支付

            return new ThirdYiShengPayUtils(activty);

        } else if (Utils.checkPackage(activty, "com.ccb.smartpos.bankpay")) { // 建行支付

            return new ThirdJianHangPayUtils(activty);

        } else {

            // When no package matches, the same subclass as the last branch is returned, so this
            // never returns null.
            return new ThirdJianHangPayUtils(activty);

        }
    }

    /**
     * getPayConfig calls both methods on the UI thread.
     */
    public interface OnGetPayConfigListener {
        void onSuccess(ChargePayConfigE config);

        void onFailed();
    }

    /**
     * Called on the UI thread, and only when the count is positive.
     */
    public interface OnGetPrintCountListener {
        void callback(int count);
    }
}
