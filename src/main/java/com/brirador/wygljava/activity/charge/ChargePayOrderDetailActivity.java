/*
 * Shows one charge-payment order, loaded by order number, and offers the actions its status
 * allows: pay, cancel, refund, reprint, issue a bill, fetch electronic bills and patch a
 * signature. initData reads the intent extras, builds the printer and pay helpers and the two list
 * adapters, then requests the detail through mHttpTask. onHttpSuccess parses the records into
 * lstOrder and hands them to bindData, which fills the header, groups the records into bills and
 * sets the buttons by status. Before an action runs, checkOrderStatus compares the server status
 * with a locally stored sync record and may resubmit a payment or refund. The ChargePayUtils
 * callbacks and the local broadcast reload the detail, and the flags isAutoPrint and isShowBill
 * are each used once by the next bind.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge_Sql;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeWenZhouPayDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdQingDongPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdWenZhouPayUtils;
import com.brirador.wygljava.agent.util.Printer.PrintDataService;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Printer.PrinterUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.VpSwipeRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The class uses the inherited mHttpTask, mActivity, mContext and dialog helpers. The framework
 * drives setup through the getContentView, initView, initData and initListener overrides.
 */
public class ChargePayOrderDetailActivity extends ChargeBaseActivity {

    //控件
    private HomeTitleBar titleBar;
    /**
     * Pull-to-refresh on this layout re-requests the order detail.
     */
    private VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * txvPaidChargeSum shows the first record's OrderAmount, while txvPaidChargeSum2 shows the sum
     * of every record's PaidChargeSum.
     */
    private TextView txvOrderStatus, txvGetDZBill, txvOrderNo, txvCustomerName, txvHouseName, txvOrderPayTime, txvUserName, txvPayTypeName, txvPaidChargeSum, txvPaidChargeSum2;
    private Button btnCancel, btnConfirm, btnCenter, btnPatch;
    private LinearLayout lnlOrderNo,lnlPatch;
    private CardView cdvAction;
    private FullSizeListView lsvOrder;
    private FullSizeListView lsvBill;

    private ChargePayUtils payUtils;
    private PrinterUtils printerUtils;

    //数据
    private BillListAdapter adpBill;
    private List<ChargePayOrderBillE> lstBill;
    private OrderListAdapter adpOrder;
    private List<ChargePayOrderDetailE> lstOrder;
    /**
     * Read from app setting index 21. Any value above 0 allows billing in getIsBillEnable, and
     * only 2 or 3 makes an auto-print also issue a bill with that mode.
     */
    private int billMode;
    /**
     * Comma-separated DzID values of bills that have an ID but no image URL, for example "7,9". It
     * is rebuilt in every bindData and sent by runRunnableGetDzBill.
     */
    private String DzIDs;

    /**
     * Set by onPrintBillSuccess and cleared in the next bindData, which then opens the bill viewer
     * at the first bill.
     */
    private boolean isShowBill = false;
    /**
     * Comes from the "IsAutoPrint" extra or is set after a payment succeeds. bindData clears it
     * only when the order status is 1, so for other statuses it stays set for a later bind.
     */
    private boolean isAutoPrint = false;
    /**
     * bllOn builds the network request payloads; bllOff is the local store whose sync records
     * checkOrderStatus reads and clears.
     */
    private B_ChargePay bllOn;
    private B_Charge_Sql bllOff;
    /**
     * Starts as the "OrderNo" extra and is replaced by the first record's OrderNo on each bind.
     */
    private String orderNo;
    /**
     * Status of the first record. The labels set in bindData show 0 unpaid, 1 paid, 2 canceled and
     * 3 refunded; any other value is shown as abnormal.
     */
    private int orderStatus;
    /**
     * Registered in initData and unregistered in onDestroy only when it is not null.
     */
    private BroadcastReceiver updateSignBtnReceiver;
    /**
     * While true, syncStatus runs a sync action at once, without a dialog, and sets this to false.
     * checkOrderStatus sets it back to true when the local and server statuses agree.
     */
    private boolean isAutoCheckStatus = true;     //自动核销订单状态

    /**
     * Defaults to 0 when the extra is absent and is sent with orderNo in every detail request.
     */
    private long chargeDetailID;

    /**
     * 订单支付成功,未返回
     */
    private boolean IsUnusual = false;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_pay_order_detail;
    }

    @Override
    protected void onDestroy() {
        // printerUtils is created in initData, so this relies on initData having run.
        printerUtils.destroy();

        if(updateSignBtnReceiver != null)
            LocalBroadcastManager.getInstance(ChargePayOrderDetailActivity.this).unregisterReceiver(updateSignBtnReceiver);

        super.onDestroy();
    }

    @Override
    protected void initView() {
        //标题
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("详情");
        titleBar.setLeftBtnVisibleFH(0);

        //刷新
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        //头部信息
        txvOrderStatus = findViewById(R.id.txvOrderStatus);

        //底部操作按钮
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCenter = findViewById(R.id.btnCenter);
        btnPatch= findViewById(R.id.btnPatch);
        cdvAction = findViewById(R.id.cdvAction);
        // The action card stays hidden until bindData finds status 0 or 1.
        cdvAction.setVisibility(View.GONE);

        //订单信息
        lnlOrderNo = findViewById(R.id.lnlOrderNo);
        lnlPatch= findViewById(R.id.lnlPatch);
        txvGetDZBill = findViewById(R.id.txvGetDZBill);
        txvOrderNo = findViewById(R.id.txvOrderNo);
        txvCustomerName = findViewById(R.id.txvCustomerName);
        txvHouseName = findViewById(R.id.txvHouseName);
        txvOrderPayTime = findViewById(R.id.txvOrderPayTime);
        txvUserName = findViewById(R.id.txvUserName);
        txvPayTypeName = findViewById(R.id.txvPayTypeName);
        txvPaidChargeSum = findViewById(R.id.txvPaidChargeSum);

        //收费账单
        lsvBill = findViewById(R.id.lsvBill);

        //收费标准
        lsvOrder = findViewById(R.id.lsvOrder);
        txvPaidChargeSum2 = findViewById(R.id.txvPaidChargeSum2);
    }

    @Override
    protected void initData() {
        /**
         * @extra "OrderNo", String.class
         * @extra "IsUnusual", Boolean.class，订单异常标志
         * @extra "ChargeDetailID", long.class，
         */
        Intent intent = getIntent();
        // "IsAutoPrint" is read as well, although it is not listed in the extras doc above.
        orderNo = intent.getStringExtra("OrderNo");
        IsUnusual = intent.getBooleanExtra("IsUnusual", false);
        chargeDetailID = intent.getLongExtra("ChargeDetailID", 0);
        isAutoPrint = intent.getBooleanExtra("IsAutoPrint", false);

        // Read once here and used again on every bind and by getIsBillEnable.
        billMode = LocalStoreSingleton.getInstance().getAppSettingByIndex(21);

        // Both print callbacks read the lstOrder field when printing runs, so they print whatever
        // records were bound last.
        printerUtils = new PrinterUtils(this, new PrinterUtils.OnPrintListener() {
            @Override
            public void sunmiPrintFunc(IWoyouService woyouService, ICallback callback) {
                PrinterTemplate.printOwnerPayOrderBySunmi(woyouService, callback, lstOrder);
            }

            @Override
            public void bluetoothPrintFunc(PrintDataService printService, Activity activity, int sumBluetoothSize) {
                PrinterTemplate.printOwnerPayOrderByBluetooth(printService, lstOrder, activity, sumBluetoothSize);
            }
        });
        // payUtils sends its own requests through this activity's mHttpTask, and their responses
        // come back through onHttpSuccess, which forwards them.
        payUtils = new ChargePayUtils(this, this.mHttpTask);

        // Each adapter keeps the same list instance, so lstOrder and lstBill must be cleared and
        // refilled in place, never reassigned, for notifyDataSetChanged to show new data.
        lstOrder = new ArrayList<>();
        adpOrder = new OrderListAdapter(this, lstOrder);
        lsvOrder.setAdapter(adpOrder);

        lstBill = new ArrayList<>();
        adpBill = new BillListAdapter(this, lstBill);
        lsvBill.setAdapter(adpBill);

        bllOn = new B_ChargePay();
        bllOff = B_Charge_Sql.getInstance(mActivity);

        // Starts the first detail load. Its response is handled later in onHttpSuccess.
        runRunnableGetOrderDetail();
        registerUpdateSignBtnReceiver();
    }

    @Override
    protected void initListener() {

        //获取电子单
        txvGetDZBill.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The link is visible only when the last bind found bills without an image, so
                // DzIDs is non-empty here.
                runRunnableGetDzBill();
            }
        });

        btnPatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row is shown only when the order's third-party data does not report IsSign
                // as "true".
                payUtils.patchSign(ChargePayOrderDetailActivity.this, lstOrder);
            }
        });
        //取消/退款
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkOrderStatus returns false when the local sync record disagrees with the
                // server; it has then already started a resync, so the action is skipped.
                if (!checkOrderStatus(lstOrder.get(0))) return;
                // Paid orders are refunded and unpaid ones canceled. Other statuses hide the card,
                // so nothing happens for them.
                if(orderStatus == 1) {
                    payUtils.refundsOrder(lstOrder);
                } else if(orderStatus == 0) {
                    payUtils.cancelOrder(lstOrder);
                }
            }
        });

        //重新打印/支付
        btnConfirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // bindData sets this label for unpaid orders when the package check passes or
                // company ID is "197". The query then skips checkOrderStatus, and the package
                // check picks which status query runs.
                if("查询支付结果".equals(btnConfirm.getText().toString().trim())){
                    //手持POS未返回结果处理-点查询支付
                    if(Utils.checkPackage(mContext,"net.worthtech.worthcasher") ) {
                        payUtils.queryYiShengOrderStatus(ChargePayOrderDetailActivity.this, orderNo);
                        return;
                    }else{
                        payUtils.queryYinLianHDOrderStatus(ChargePayOrderDetailActivity.this, orderNo);
                        return;
                    }
                }

                if (!checkOrderStatus(lstOrder.get(0))) return;
                if (orderStatus == 1) {
                    // For a paid order, reprintTicket is used only when isYiSheng holds and
                    // PayType is not 4. All other paid orders print through printerUtils with the
                    // flag false, whereas auto-print passes true.
                    if (payUtils.isYiSheng(lstOrder.get(0)) && lstOrder.get(0).PayType != 4) {
                        payUtils.reprintTicket(ChargePayOrderDetailActivity.this, lstOrder);
                    } else {
                        payUtils.print(printerUtils, lstOrder, false);
                    }
                } else if (orderStatus == 0) {
                    // An unpaid order is paid again, using the records converted to
                    // ChargeQueryUnpayE by getChargeList.
                    payUtils.pay(view, getChargeList(), true);
                }
            }
        });

        btnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkOrderStatus(lstOrder.get(0))) return;
                // A manual issue always passes mode 1, while the auto-issue in bindData passes
                // billMode.
                payUtils.issueBill(lstOrder, "", 1);
            }
        });

        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runRunnableGetOrderDetail();
                // The refresh spinner stops at once; the loading message from
                // runRunnableGetOrderDetail covers the request instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                // Setting the flag before the reload makes the next bindData print the ticket and
                // possibly issue a bill.
                isAutoPrint = true;
                onSubmitDone();
            }

            @Override
            public void onActionCanceled(String msg) {
                // A canceled action cancels the order only when isYiSheng holds or company ID is
                // "197"; otherwise the order is left unchanged.
                if (payUtils.isYiSheng(lstOrder.get(0)) || "197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                    payUtils.cancelOrder(lstOrder);
                }
            }

            @Override
            public void onOrderCancelSuccess() {
                // RESULT_OK tells the caller the order changed before this screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onOrderRefundsSuccess() {
                // Despite its name, this flag is true when there are no bills. With no bills the
                // first message shows. If every bill has an image URL the second shows; for
                // example, two bills where one URL is empty give the third message.
                boolean isBillEnable = lstBill.isEmpty();
                boolean isBillSuccess = true;
                for (ChargePayOrderBillE eb : lstBill) {
                    if (TextUtils.isEmpty(eb.BillJPGUrl)) {
                        isBillSuccess = false;
                        break;
                    }
                }

                String msg;
                if (isBillEnable) {
                    msg = "退款成功，欠费冲销成功！";
                } else {
                    if (isBillSuccess) {
                        msg = "退款成功，发票红冲成功！";
                    } else {
                        msg = "退款成功，账务处理请去电脑端操作！";
                    }
                }

                showConfirmDialog("提醒", msg, "确定", null, true, new BaseActionBarActivity.OnDialogListener() {
                    @Override
                    public void confirm() {
                        // The detail is reloaded only after the dialog is confirmed.
                        onSubmitDone();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE eb) {
                isShowBill = true;
                // The reload's bindData sees isShowBill and opens the bill viewer.
                runRunnableGetOrderDetail();
            }
        });
    }

    /***
     * 获取订单详情
     */
    public void runRunnableGetOrderDetail() {
        // The loading message is dismissed in onHttpFinish. The response is parsed in
        // onHttpSuccess under reqCode "5106".
        showLoadingMessage();

        BaseRequestBean br = new BaseRequestBean();
        br.t = bllOn;
        br.Data = bllOn.getOrderDetail(orderNo,chargeDetailID);
        mHttpTask.doRequest(br);
    }

    /***
     * 获取电子单
     */
    public void runRunnableGetDzBill() {
        // No loading message is shown here, and DzIDs is whatever the last bindData built. A
        // "5113" response from onHttpSuccess reloads the detail.
        BaseRequestBean br = new BaseRequestBean();
        br.t = bllOn;
        br.Data = bllOn.getDzBill(DzIDs);
        mHttpTask.doRequest(br);
    }

    /*-------------------------------------通用-------------------------------------*/
    private List<ChargeQueryUnpayE> getChargeList() {
        // Maps each detail record to one unpaid-charge entry for payUtils.pay. BillAmount takes
        // PaidChargeSum, and BillDate joins the two calc dates with "-", as in the order list
        // rows.
        List<ChargeQueryUnpayE> lst = new ArrayList<>();
        for (ChargePayOrderDetailE eod : lstOrder) {
            ChargeQueryUnpayE eu = new ChargeQueryUnpayE();
            eu.ContractNo = eod.ContractNo;
            eu.BillAmount = eod.PaidChargeSum;
            eu.ChargeItemName = eod.ChargeItemName;
            eu.BillDate = eod.CalcStartDate + "-" + eod.CalcEndDate;
            eu.PrecinctShortName = eod.PrecinctShortName;
            eu.PrecinctName = eod.PrecinctName;
            eu.HouseName = eod.HouseName;
            eu.CustomerName = eod.CustomerName;
            eu.PreSaleNo = eod.PreSaleNo;
            eu.OrderNo = eod.OrderNo;
            eu.OrderAmount = eod.OrderAmount;
            eu.ChargeID = eod.ChargeID;
            eu.Mantissa = eod.Mantissa;
            eu.ChargeRoundType = eod.ChargeRoundType;
            eu.CW_CompanyCode = eod.CW_CompanyCode;
            eu.CW_Code = eod.CW_Code;
            eu.CustomerCode = eod.CustomerCode;
            lst.add(eu);
        }
        return lst;
    }

    /***
     * 注册更新签名
     */
    private void registerUpdateSignBtnReceiver() {
        // Any "UpdateQingDongSignBtn" local broadcast reloads the detail, so the patch-signature
        // row is recomputed from fresh ThirdTransData.
        updateSignBtnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                runRunnableGetOrderDetail();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateQingDongSignBtn");
        LocalBroadcastManager.getInstance(ChargePayOrderDetailActivity.this).registerReceiver(updateSignBtnReceiver, intentFilter);
    }

    /*-------------------------------------请求结果处理-------------------------------------*/
    @Override
    public void onHttpSuccess(BaseResponseData br, String reqCode) {
        super.onHttpSuccess(br, reqCode);
        // Every response is forwarded to payUtils first, including replies to its own requests,
        // before this screen checks the codes it handles.
        payUtils.onHttpSuccess(br, reqCode);

        List<JSONObject> lstData;
        if (reqCode.equals("5106")) {
            lstData = br.Record;
            // The list is cleared first, so an empty or null Record reaches bindData as an empty
            // list and takes its not-found path.
            lstOrder.clear();
            if (lstData != null && !lstData.isEmpty()) {
                for (JSONObject jsonObj : lstData) {
                    ChargePayOrderDetailE e = JSONObject.parseObject(jsonObj.toString(), ChargePayOrderDetailE.class);
                    String transSerial = e.TransSerial;
                    // Only the part after the last "-" is removed; for example, "A1-02-3" becomes
                    // "A1-02".
                    if (!TextUtils.isEmpty(transSerial) && transSerial.contains("-")) {
                        //流水号去掉后缀
                        e.TransSerial = transSerial.substring(0, transSerial.lastIndexOf("-"));
                    }
                    // A paid record for which isQingDong holds and whose TransSerial is empty
                    // after trimming gets the pay type label "智能POS".
                    if (e.OrderStatus == 1 && payUtils.isQingDong(e)) {
                        if (TextUtils.isEmpty(e.TransSerial)) {
                            //青动智能POS
                            e.PayTypeName = "智能POS";
                        }
                    }
                    lstOrder.add(e);
                }
            }
            bindData(lstOrder);
        } else if (reqCode.equals("5113")) {
            runRunnableGetOrderDetail();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData br, String reqCode) {
        // A "4000" code with a message shows that message. For the detail request, confirming the
        // dialog also closes the screen. Every other failure goes to the base handler.
        if (br != null && br.NWRespCode != null) {
            if (br.NWRespCode.equals("4000") && br.NWErrMsg != null) {
                if (reqCode.equals("5106")) {
                    showErrorData(br.NWErrMsg, true);
                } else {
                    showErrorData(br.NWErrMsg, false);
                }
                return;
            }
        }

        super.onHttpFailure(br, reqCode);
    }

    @Override
    public void onHttpFinish() {
        // This runs after any request, so it also dismisses a loading message that no request here
        // showed.
        dialogDismiss();
    }

    private void bindData(final List<ChargePayOrderDetailE> lst) {

        // No records: with IsUnusual the payment status is queried through the channel chosen by
        // the package check; without it an error is shown and confirming closes the screen.
        if (lst == null || lst.isEmpty()) {
            if (IsUnusual) {
                //手持POS支付成功未返回结果处理,本地订单不存在
                if (Utils.checkPackage(mContext,"net.worthtech.worthcasher") ) {
                    payUtils.queryYiShengOrderStatus(ChargePayOrderDetailActivity.this, orderNo);
                }else{
                    payUtils.queryYinLianHDOrderStatus(ChargePayOrderDetailActivity.this, orderNo);
                }
            } else {
                showErrorData("该订单在系统中不存在！", true);
            }
            return;
        }

        // Reset on each bind so ids and the link from an earlier load do not carry over.
        DzIDs = "";
        txvGetDZBill.setVisibility(View.GONE);

        // The header fields, orderNo and orderStatus come from the first record only.
        ChargePayOrderDetailE e = lst.get(0);
        //订单号
        orderNo = e.OrderNo;
        //状态
        orderStatus = e.OrderStatus;
        // This runs for its side effect of starting a resync, and its result is ignored. The
        // screen still shows the server status.
        checkOrderStatus(e);
        //公司流水号
        lnlOrderNo.setVisibility(TextUtils.isEmpty(e.TransSerial) ? View.GONE : View.VISIBLE);
        txvOrderNo.setText(e.TransSerial);
        //客户
        txvCustomerName.setText(e.CustomerName);
        //房号
        String house = e.HouseName;
        //该公司地址替换成订单地址
        if ("132".equals(LocalStoreSingleton.getInstance().getCompanyID()) && !TextUtils.isEmpty(e.OrderAddress))
            house = e.OrderAddress;
        txvHouseName.setText(getHouseNameFormatStr(house));
        //时间
        txvOrderPayTime.setText(e.OrderTime);
        //收银
        txvUserName.setText(e.UserName);
        //方式
        txvPayTypeName.setText(e.PayTypeName);
        //应收合计
        txvPaidChargeSum.setText("¥" + Utils.getRound(e.OrderAmount, 2));

        // The amounts are added as BigDecimal built from their string forms, so for example 0.1
        // and 0.2 total exactly 0.3 before rounding to two places.
        BigDecimal totalOrderAmount = new BigDecimal("0");
        for (ChargePayOrderDetailE od : lst) {
            totalOrderAmount = totalOrderAmount.add(new BigDecimal(od.PaidChargeSum + ""));
        }
        txvPaidChargeSum2.setText("¥" + Utils.getRound(totalOrderAmount.doubleValue(), 2));

        // Each bill with DzID above 0 and an empty image URL adds "id," and shows the link. For
        // ids 7 and 9 this builds "7,9,", and the trailing comma is then cut to give "7,9".
        collectBills(lst);
        for (ChargePayOrderBillE eb : lstBill) {
            if (eb.DzID > 0 && eb.BillJPGUrl.isEmpty()) {
                DzIDs += eb.DzID + ",";
                txvGetDZBill.setVisibility(View.VISIBLE);
            }
        }
        if (!DzIDs.isEmpty())
            DzIDs = DzIDs.substring(0, DzIDs.length() - 1);
        adpBill.notifyDataSetChanged();
        adpOrder.notifyDataSetChanged();

        // On the package where this check holds, the print and issue-bill buttons stay hidden for
        // paid orders.
        boolean isHengDaPackage = GlobalApplication.getInstance().isPackageHengDa(mActivity);
        boolean isBillEnable = getIsBillEnable(lst);

        //根据状态调整控件样式
        if (orderStatus == 1) {
            //时间
            txvOrderPayTime.setText(e.OrderPayTime);
            //状态
            txvOrderStatus.setText("已支付");
            txvOrderStatus.setTextColor(Color.parseColor("#36b96e"));

            btnCancel.setText("撤销");
            btnConfirm.setText("打印小票");
            // The refund button is shown for paid orders only when app setting index 16 is 0.
            btnCancel.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(16) == 0 ? View.VISIBLE : View.GONE);
            btnCenter.setVisibility(isBillEnable && !isHengDaPackage ? View.VISIBLE : View.GONE);
            btnConfirm.setVisibility(isHengDaPackage ? View.GONE : View.VISIBLE);
            cdvAction.setVisibility(View.VISIBLE);
        } else if (orderStatus == 0) {
            //状态
            txvOrderStatus.setText("未支付");
            txvOrderStatus.setTextColor(Color.RED);

            btnCancel.setText("取消订单");
            btnConfirm.setText("去支付");
            btnCancel.setVisibility(View.VISIBLE);
            btnCenter.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
            cdvAction.setVisibility(View.VISIBLE);

            // When the package check passes or company ID is "197", the confirm button becomes a
            // payment-status query and cancel is hidden.
            if (Utils.checkPackage(this, "net.worthtech.worthcasher") ||
                    "197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                //显示“查询支付结果”按钮
                btnConfirm.setText("查询支付结果");
                btnCancel.setVisibility(View.GONE);
            }

            // An order flagged as unusual is queried at once on each bind while it is still
            // unpaid.
            if (IsUnusual) {
                //手持POS支付成功未返回结果处理
                if (Utils.checkPackage(mContext,"net.worthtech.worthcasher") ) {
                    payUtils.queryYiShengOrderStatus(ChargePayOrderDetailActivity.this, orderNo);
                }else{
                    payUtils.queryYinLianHDOrderStatus(ChargePayOrderDetailActivity.this, orderNo);
                }
            }
        } else if (orderStatus == 2) {
            //状态
            txvOrderStatus.setText("已取消");
            txvOrderStatus.setTextColor(Color.parseColor("#666666"));
            cdvAction.setVisibility(View.GONE);
        } else if (orderStatus == 3) {
            //状态
            txvOrderStatus.setText("已退款");
            txvOrderStatus.setTextColor(Color.parseColor("#666666"));
            cdvAction.setVisibility(View.GONE);
        } else {
            //状态
            txvOrderStatus.setText("异常状态");
            txvOrderStatus.setTextColor(Color.parseColor("#666666"));
            cdvAction.setVisibility(View.GONE);
        }

        if (isShowBill) {
            isShowBill = false;
            payUtils.showBill(lstBill, 0);
        }

        // Auto-print runs only for a paid order and is skipped for company "132". A ticket is
        // reprinted when isYiSheng holds and IsUnusual is set; otherwise it prints with the flag
        // true. Billing modes 2 and 3 then also issue a bill.
        if (isAutoPrint && orderStatus == 1) {
            isAutoPrint = false;
            //该公司不打印小票
            if (!"132".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                if (payUtils.isYiSheng(lst.get(0)) && IsUnusual) {
                    payUtils.reprintTicket(this, lst);
                } else {
                    payUtils.print(printerUtils, lst, true);
                }
            }
            if (isBillEnable && !isHengDaPackage) {
                if (billMode == 2 || billMode == 3) {
                    payUtils.issueBill(lst, "", billMode);
                }
            }
        }

        //青动POS显示补录电子签名按钮
        if (!TextUtils.isEmpty(e.ThirdTransData) && Utils.checkPackage(this,"cn.com.qdone.android.payment.xinefuplugin")) {
            JSONObject transDataObj = JSONObject.parseObject(e.ThirdTransData);

            String signStatus = transDataObj.getString("IsSign");
            if ("true".equals(signStatus)) {//已经成功上传电子签名，不显示补录按钮
                lnlPatch.setVisibility(View.GONE);
            } else {
                //没收到电子签名，显示补录按钮
                lnlPatch.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Billing needs billMode above 0 and at least one record whose getIsBillEnable is true; an
     * empty list gives false.
     */
    private boolean getIsBillEnable(List<ChargePayOrderDetailE> lst) {
        boolean isSystemSupport = billMode > 0;
        boolean isAnyAllow = false;
        for (ChargePayOrderDetailE e : lst) {
            //其中一条允许开票即可开票
            if (e.getIsBillEnable()) {
                isAnyAllow = true;
                break;
            }
        }
        return isSystemSupport && isAnyAllow;
    }

    /*----------------------审核状态-----------------------*/
    private void collectBills(List<ChargePayOrderDetailE> lstOrder) {
        // Groups records by BillNum in first-seen order with a linear search, skipping records
        // without a bill number. For example, records with numbers A, B, A give bill A with two
        // records and bill B with one. Each bill keeps the DzID and image of its first record.
        lstBill.clear();
        for (ChargePayOrderDetailE eo : lstOrder) {
            if (!TextUtils.isEmpty(eo.BillNum)) {
                ChargePayOrderBillE finalEb = null;
                for (ChargePayOrderBillE eb : lstBill) {
                    if (eo.BillNum.equals(eb.BillNum)) {
                        finalEb = eb;
                        break;
                    }
                }
                if (finalEb == null) {
                    ChargePayOrderBillE eb = new ChargePayOrderBillE();
                    eb.BillNum = eo.BillNum;
                    eb.DzID = eo.DzID;
                    eb.BillJPG = eo.BillJPG;
                    eb.BillJPGUrl = eo.BillJPGUrl;
                    lstBill.add(eb);
                    finalEb = eb;
                }
                finalEb.lstOrder.add(eo);
            }
        }
    }

    /**
     * 检验原状态跟本地存储的状态是否一致
     *
     * @return false 状态不一致，true 状态一致
     */
    private boolean checkOrderStatus(final ChargePayOrderDetailE e) {
        // With no local sync record the result is true. Equal statuses clear the record, re-enable
        // auto sync and give true. A local status of 1 resubmits the payment by channel; a local
        // status of 3 redoes the refund, unless the server status is 2, which gives true. Every
        // other mismatch returns false, including a local status of 1 with no matching channel.
        final ChargePayOrderSyncE syncE = bllOff.readOrder(e.OrderNo);
        if (syncE != null) {
            if (e.OrderStatus == syncE.OrderStatus) {
                //状态没变，移除本地数据
                isAutoCheckStatus = true;       //状态没变更，恢复自动处理
                bllOff.clearOrder(e.OrderNo);
            } else {
                //状态有变更
                if (syncE.OrderStatus == 1) {
                    if (payUtils.isQingDong(e)) {
                        trySubmitPayOnQingDong(syncE);
                    } else if (payUtils.isWenZhou(e)) {
                        trySubmitPayOnWenZhou(syncE);
                    } else if (payUtils.isYinLian(e) || payUtils.isBaiFu(e) ||
                            payUtils.isTongLian(e) || payUtils.isYiSheng(e) || payUtils.isUSDKTongLian(e) || payUtils.isJianHang()) {
                        trySubmitPay(syncE);
                    }
                } else if (syncE.OrderStatus == 3) {
                    if (e.OrderStatus == 2) return true;
                    tryDoRefunds(e);
                }
                return false;
            }
        }
        return true;
    }

    /*----------------------异常处理-----------------------*/

    /**
     * 手动同步青动订单
     */
    private void trySubmitPayOnQingDong(final ChargePayOrderSyncE syncE) {
        // The sync record is filled from the query result and submitted only in the success
        // callback; no other outcome is handled here.
        ThirdQingDongPayUtils.queryOrderStatus(mActivity, syncE.OrderNo, new ThirdQingDongPayUtils.OnQueryOrderStatusListener() {
            @Override
            public void onSuccess(ThirdQingDongPayUtils.QingDongOrderStatusE.BusiTransOrderListE busiTransOrderListE) {
                syncE.BillNo = busiTransOrderListE.transId;
                syncE.SquareTypeID = busiTransOrderListE.getSquareTypeID();
                syncE.Remark = "callback notification timeout";
                trySubmitPay(syncE);
            }
        });
    }

    /**
     * 手动同步文周订单
     */
    private void trySubmitPayOnWenZhou(final ChargePayOrderSyncE syncE) {
        // Same as the path above, but the transaction id and square type come from this query's
        // detail entity.
        ThirdWenZhouPayUtils.queryOrderStatus(mActivity, syncE.OrderNo, new ThirdWenZhouPayUtils.OnQueryOrderStatusListener() {
            @Override
            public void onSuccess(ChargeWenZhouPayDetailE wenZhouPayDetailE) {
                syncE.BillNo = wenZhouPayDetailE.getTrxid();
                syncE.SquareTypeID = ThirdWenZhouPayUtils.getSquareTypeID(wenZhouPayDetailE);
                syncE.Remark = "callback notification timeout";
                trySubmitPay(syncE);
            }
        });
    }

    /**
     * 手动同步支付结果
     */
    private void trySubmitPay(final ChargePayOrderSyncE syncE) {
        // Through syncStatus, the first mismatch submits at once and later ones wait for the
        // dialog. A successful submit sets auto-print and reloads the detail.
        syncStatus("支付成功但数据未同步，请点击同步！", "同步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ThirdPayUtils.submitPaySuccess(mActivity, syncE, new Runnable() {
                    @Override
                    public void run() {
                        isAutoPrint = true;
                        onSubmitDone();
                    }
                });
            }
        });
    }

    /**
     * 手动同步退款结果
     */
    private void tryDoRefunds(final ChargePayOrderDetailE e) {
        syncStatus("退款成功但数据未同步，请点击同步！", "同步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The refund uses the short precinct name when present and falls back to the full
                // name.
                payUtils.runRunnableDoOrderRefunds(e.OrderNo, e.OrderAmount,
                        TextUtils.isEmpty(e.PrecinctShortName) ? e.PrecinctName : e.PrecinctShortName, e.PayType);
            }
        });
    }

    /**
     * The first call after isAutoCheckStatus was set runs the listener directly with a null dialog
     * and 0, so listeners must not use their arguments. Later calls show a non-cancelable dialog
     * whose negative button does nothing.
     */
    private void syncStatus(String msg, String right, DialogInterface.OnClickListener listener) {
        if (isAutoCheckStatus) {
            isAutoCheckStatus = false;
            listener.onClick(null, 0);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setCancelable(false);
            builder.setTitle("提醒");
            builder.setMessage(msg);
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton(right, listener);
            builder.show();
        }
    }

    /**
     * The dialog closes the screen on confirm only when isFinish is true.
     */
    private void showErrorData(String msg, final boolean isFinish) {
        showConfirmDialog("提醒", msg, "确定", null, true, new BaseActionBarActivity.OnDialogListener() {
            @Override
            public void confirm() {
                if (isFinish)
                    finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /*----------------------核销结果-----------------------*/
    private void onSubmitDone() {
        // The screen stays open and reloads, while RESULT_OK marks the order as changed for the
        // caller.
        runRunnableGetOrderDetail();
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to payUtils after the base handling, so it can finish flows it
        // started.
        payUtils.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 订单明细适配器
     */
    public class OrderListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<ChargePayOrderDetailE> lst;

        /**
         * The adapter keeps the list it is given, which is the activity's lstOrder, so refills
         * show after notifyDataSetChanged.
         */
        public OrderListAdapter(Context context, List<ChargePayOrderDetailE> lst) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.lst = lst;
        }

        @Override
        public int getCount() {
            return lst.size();
        }

        @Override
        public Object getItem(int position) {
            return lst.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            final ChargePayOrderDetailE e = lst.get(position);

            // A new view and holder are built only when no recycled view is passed in; otherwise
            // the holder is read back from the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.basic_list_item_charge_pay_order_detail, null);

                holder.txvChargeItemName = (TextView) convertView.findViewById(R.id.txvChargeItemName);
                holder.txvCalcDate = (TextView) convertView.findViewById(R.id.txvCalcDate);
                holder.txvOrderAmount = (TextView) convertView.findViewById(R.id.txvOrderAmount);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txvChargeItemName.setText(e.ChargeItemName);
            holder.txvCalcDate.setText(e.CalcStartDate + "-" + e.CalcEndDate);

            // Deposit rows hide the date range because it does not apply to them.
            holder.txvCalcDate.setVisibility(e.isDeposit() ? View.GONE : View.VISIBLE);
            holder.txvOrderAmount.setText("¥" + Utils.getRound(e.PaidChargeSum, 2));

            return convertView;
        }

        private class ViewHolder {
            public TextView txvChargeItemName;
            public TextView txvCalcDate;
            public TextView txvOrderAmount;
        }
    }

    /**
     * 发票适配器
     */
    public class BillListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<ChargePayOrderBillE> lst;

        /**
         * Same sharing as the order adapter: this holds the activity's lstBill, which collectBills
         * refills in place.
         */
        public BillListAdapter(Context context, List<ChargePayOrderBillE> lst) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.lst = lst;
        }

        @Override
        public int getCount() {
            return lst.size();
        }

        @Override
        public Object getItem(int position) {
            return lst.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            final ChargePayOrderBillE e = lst.get(position);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.basic_list_item_charge_pay_order_bill, null);

                holder.lnlItem = (LinearLayout) convertView.findViewById(R.id.lnlItem);
                holder.txvBillNum = (TextView) convertView.findViewById(R.id.txvBillNum);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txvBillNum.setText(e.BillNum);
            // The listener is set again on each bind so a recycled row opens the bill at its
            // current position. The whole list is passed so the viewer can page through every
            // bill.
            holder.lnlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payUtils.showBill(lst, position);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            public LinearLayout lnlItem;
            public TextView txvBillNum;
        }
    }

}
