/*
 * Drives the charge payment workflow for an Activity. It turns a list of unpaid charge rows into
 * one ChargePayOrderSubmitE, submits it through the shared HttpTask, and sends the user to a cash,
 * scan, QR-code or third-party payment step according to the chosen pay type. Server replies come
 * back through onHttpSuccess, keyed by request TAG, and launched screens come back through
 * onActivityResult, so the host must forward both here and must call setOnResultListener to
 * receive outcomes. The payOrder field is the state shared across these steps: setOrderRequestData
 * rebuilds it for payments and setOrderOperateData rebuilds it for refunds. Cancel, refund, bill
 * and print operations reuse the same request and callback paths, and third-party work is handed
 * to the ThirdPayUtils instance.
 */
package com.brirador.wygljava.agent.util.Pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.activity.charge.ChargePayBillPrintAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayBillShowAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayBillTypeAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderShowAlertDialog;
import com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity;
import com.brirador.wygljava.activity.charge.ChargePayTypePopWindow;
import com.brirador.wygljava.activity.charge.ChargeUnPayDetailActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge_Sql;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSettingE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeGetRuleE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitResultE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayTypeE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Printer.PrinterUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;
import com.brirador.wygljava.fragment.charge.ChargePreAddFragment;
import com.brirador.wygljava.views.basic_views.PasswordAuthDialog;
import com.soldatix.saoma.MipcaActivityCapture;

import info.qualetro.simplehud.SimpleHUD;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChargePayUtils {
	/**
	 * Builds the payloads of the server requests sent from this class.
	 */
	private B_ChargePay bllOn;
	/**
	 * Local order store; the third-party success and refund callbacks write order status into it.
	 */
	private B_Charge_Sql bllOff;
	private List<ChargePayTypeE> lstPayType;
	/**
	 * Stays null if no entry of lstPayType matches the stored pay type ID, until setPayType picks
	 * one.
	 */
	private ChargePayTypeE currentPayType;
	private ChargePayBillTypeAlertDialog billTypeAlertDialog;

	private List<ChargeQueryUnpayE> lstCharge;
	/**
	 * Shared state of the current operation. Payment callbacks, activity results and third-party
	 * callbacks all read its OrderNo. It is replaced by setOrderRequestData, setOrderOperateData
	 * and the two status queries.
	 */
	private ChargePayOrderSubmitE payOrder;
	private Activity activity;
	private OnResultListener listener;
	private HttpTask httpTask;
	private Toast toast;
	private ThirdPayUtils thirdPayUtils;
	/**
	 * When true, setPayType refuses to pay an existing order whose stored OrderAmount differs from
	 * the recomputed amount.
	 */
	private boolean isCheckOrderAmount;

	/**
	 * Request codes for activities launched here; onActivityResult dispatches on them. PAY_BY_QR
	 * is used for the scanner screen and PAY_BY_SCAN for the QR-code display screen.
	 */
	private final int PAY_BY_CASH = 9;

	private final int PAY_BY_SCAN = 10;

	private final int PAY_BY_QR = 11;

	private final int PAY_SUCCESS = 12;

	/**
	 * initPayType fills lstPayType, which pay needs. thirdInit must run before
	 * setOnResultListener, because that method registers a listener on thirdPayUtils.
	 */
	public ChargePayUtils(Activity activity, HttpTask httpTask) {
		this.activity = activity;
		this.httpTask = httpTask;
		bllOn = new B_ChargePay();
		bllOff = B_Charge_Sql.getInstance(activity);
		initPayType();
		thirdInit();
	}

	public void pay(View view, List<ChargeQueryUnpayE> list) {
		pay(view, list, false);
	}

	/**
	 * With a single configured pay type, the picker is skipped and payment starts immediately.
	 * Otherwise the popup anchored at view calls setPayType with the chosen index.
	 */
	public void pay(View view, List<ChargeQueryUnpayE> list, boolean isCheckOrderAmount) {
		lstCharge = list;
		this.isCheckOrderAmount = isCheckOrderAmount;
		if (lstPayType.size() == 1)
			setPayType(0);
		else 
			showPayPopWindow(view);
	}
	
	/**
	 * Opens the unpaid detail screen instead of paying. Request code 7 matches no branch of
	 * onActivityResult here, so its result only reaches thirdSetOnActivityResult.
	 */
	public void pay(List<ChargeQueryUnpayE> list) {
		lstCharge = list;
		Intent intent = new Intent(activity, ChargeUnPayDetailActivity.class);
		intent.putExtra("lstCharge", (Serializable)list);
		activity.startActivityForResult(intent, 7);
	}

	/**
	 * Only the first order's number is cancelled; a null or empty list does nothing.
	 */
	public void cancelOrder(List<ChargePayOrderDetailE> lstOrder) {
		if(lstOrder != null && !lstOrder.isEmpty()){
			cancelOrder(lstOrder.get(0).OrderNo);
		}
	}

	public void cancelOrder(String orderNo) {
		runRunnableDoOrderCancel(orderNo);
	}

	/**
	 * Asks for confirmation before refunding. When the stored company ID is "197", a plain yes/no
	 * dialog is enough. Otherwise the pay config is fetched, its CancelPassword is passed to
	 * PasswordAuthDialog, and only onConfirm proceeds. A failed config fetch does nothing.
	 */
	public void refundsOrder(List<ChargePayOrderDetailE> lstOrder) {
		if("197".equals(LocalStoreSingleton.getInstance().getCompanyID())){
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle("提醒");
			dialog.setMessage("确定要撤销交易吗？");
			dialog.setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					refundsOrder(lstOrder, 0);
				}
			});
			dialog.show();
		} else {
			ThirdPayUtils.getPayConfig(activity,  new ThirdPayUtils.OnGetPayConfigListener() {
				@Override
				public void onSuccess(ChargePayConfigE config) {
					PasswordAuthDialog.show(activity, null, "请输入撤销密码", "验证", "取消", config.CancelPassword, new PasswordAuthDialog.OnActionListener() {
						@Override
						public void onConfirm() { refundsOrder(lstOrder, 0); }
						@Override
						public void onCancel() { }
					});
				}
				@Override
				public void onFailed() { } });
		}
	}

	/**
	 * Only the first order is used. setOrderOperateData must run first, because the third-party
	 * refund callback later reads payOrder to store status 3 and call the server refund. Orders
	 * with PayType 4 take the server refund path even when isThirdPay is true.
	 */
	private void refundsOrder(List<ChargePayOrderDetailE> lstOrder, int position) {
		if(lstOrder != null && !lstOrder.isEmpty()){
			ChargePayOrderDetailE order = lstOrder.get(0);
			setOrderOperateData(order);
			if(isThirdPay(order) && order.PayType != 4){
				thirdRefundsOrder(order);
			}else{
				// Prefers the short precinct name and falls back to the full name when it is
				// empty.
				String PrecinctName = TextUtils.isEmpty(order.PrecinctShortName) ? order.PrecinctName : order.PrecinctShortName;
				runRunnableDoOrderRefunds(order.OrderNo, order.OrderAmount, PrecinctName, order.PayType);
			}
		}
	}
	
	/**
	 * The casts in these methods assume ThirdPayUtils.getInstance returned the matching subclass;
	 * any other instance throws ClassCastException.
	 */
	public void patchSign(Activity activity, List<ChargePayOrderDetailE> lstOrder) {
		((ThirdQingDongPayUtils)thirdPayUtils).patchSignature(activity,lstOrder);
	}
	
	public void queryYiShengOrderStatus(Activity activity, String orderNo){
		// A fresh payOrder holding just the order number lets later callbacks that read
		// payOrder.OrderNo report the queried order.
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = orderNo;
		((ThirdYiShengPayUtils)thirdPayUtils).queryYiShengOrderStatus(activity,orderNo);
	}
	
	public void queryYinLianHDOrderStatus(Activity activity, String orderNo){
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = orderNo;
		((ThirdYinLianPayUtils)thirdPayUtils).queryYinLianHDOrderStatus(activity,orderNo);
	}

	public void reprintTicket(Activity activity, List<ChargePayOrderDetailE> lstOrder){
		((ThirdYiShengPayUtils)thirdPayUtils).reprintTicket(activity,lstOrder);
	}
	
	/**
	 * Third-party orders are printed by thirdPayUtils from the order list. Otherwise printerUtils
	 * prints with the isReprint flag, and a null printerUtils prints nothing. A null or empty list
	 * returns at once.
	 */
	public void print(PrinterUtils printerUtils, List<ChargePayOrderDetailE> list, boolean isReprint) {
		if(list == null || list.isEmpty()) return;
		// 第三方打印
		if (isThirdPay(list.get(0))) 
			thirdPrint(list);
		// 系统打印
		else if (printerUtils != null)
			printerUtils.print(activity, isReprint);
	}

	/**
	 * The dialog's confirm sends the print-bill request for the first order's number. The "5110"
	 * branch of onHttpSuccess later passes the parsed bill to the listener and closes the dialogs
	 * through billTypeAlertDialog.
	 */
	public void issueBill(List<ChargePayOrderDetailE> lstOrder, String chargeDetailIDList, int from) {
		if(lstOrder == null || lstOrder.isEmpty()) return;
		billTypeAlertDialog = new ChargePayBillTypeAlertDialog(activity);
		billTypeAlertDialog.show(lstOrder, new ChargePayBillPrintAlertDialog.OnActionListener() {
			@Override
			public void confirm(ChargePayBillE bill) {
				runRunnableDoPrintBill(lstOrder.get(0).OrderNo, chargeDetailIDList, bill);
			}
		}, from);
	}

	public void showBill(List<ChargePayOrderBillE> lstBill, int position) {
		new ChargePayBillShowAlertDialog(activity).show(lstBill, position);
	}
	
	/**
	 * Returns the shown dialog so the caller can keep a handle to it.
	 */
	public ChargePayOrderShowAlertDialog showOrder(List<ChargeQueryDetailHouseE> lstHouse, String ChargeDetailIDList) {
		ChargePayOrderShowAlertDialog orderShowAlertDialog = new ChargePayOrderShowAlertDialog(activity, lstHouse, ChargeDetailIDList);
		orderShowAlertDialog.show();
		return orderShowAlertDialog;
	}
	
	//****************************************************** 数据相关 ***************************************************************
	public static double getPayAmount(List<ChargeQueryUnpayE> lstCharge) {
		return getPayAmount(lstCharge, true);
	}
	
	/**
	 * Sums bill amounts per ChargeID, rounds each ChargeID total once, then adds the totals. When
	 * isContainDiscount is true, it subtracts every row's DiscountSetting.finalAmount. Two rows of
	 * ChargeID 5 with 10.25 and 20.10 are rounded as one 30.35; with rounding off and a 5 discount
	 * on one row, the result is 30.35 - 5 = 25.35. An empty list returns 0.
	 */
	public static double getPayAmount(List<ChargeQueryUnpayE> lstCharge, boolean isContainDiscount) {
		Map<Long, ChargeQueryUnpayE> map = new HashMap<>();
		for (ChargeQueryUnpayE charge : lstCharge) {
			ChargeQueryUnpayE _charge;
			if(map.containsKey(charge.ChargeID))
				_charge = map.get(charge.ChargeID);
			else{
				// The group keeps Mantissa and ChargeRoundType from the first row seen with this
				// ChargeID.
				_charge = new ChargeQueryUnpayE();
				_charge.BillAmount = 0;
				_charge.ChargeID = charge.ChargeID;
				_charge.Mantissa = charge.Mantissa;
				_charge.ChargeRoundType = charge.ChargeRoundType;
				map.put(charge.ChargeID, _charge);
			}
			// Adding through BigDecimal built from each double's string form keeps decimal sums
			// exact, so 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
			_charge.BillAmount = new BigDecimal(""+_charge.BillAmount).add(new BigDecimal(""+charge.BillAmount)).doubleValue();
		}
		
		BigDecimal payAmount = new BigDecimal("0"); 
		Iterator<Map.Entry<Long, ChargeQueryUnpayE>> entries = map.entrySet().iterator();  
		while (entries.hasNext()) {  
		    Map.Entry<Long, ChargeQueryUnpayE> entry = entries.next();  
		    ChargeQueryUnpayE _charge = entry.getValue();
		    String amount = doChargeRound(_charge.BillAmount, _charge.Mantissa, _charge.ChargeRoundType);
		    payAmount = payAmount.add(new BigDecimal(amount));
		}
		
		if(isContainDiscount){
			for (ChargeQueryUnpayE charge : lstCharge) {
				if(charge.DiscountSetting == null) continue;
				payAmount = payAmount.subtract(new BigDecimal(""+charge.DiscountSetting.finalAmount));
			}
		}
		
		return payAmount.doubleValue();
	}
	
	/**
	 * Rounding applies only when app setting 39 equals 1. Mantissa 1 uses Utils.getRound and
	 * mantissa 2 uses Utils.getRoundDown, each with ChargeRoundType. Any other mantissa, or the
	 * setting off, returns the amount unchanged as its Double string, such as "30.35".
	 */
	private static String doChargeRound(double money, int mantissa, int ChargeRoundType) {
		boolean isChargeRound = LocalStoreSingleton.getInstance().getAppSettingByIndex(39) == 1;
		if(isChargeRound)
		{
			if (mantissa == 1){
				return Utils.getRound(money, ChargeRoundType);
			}else if (mantissa == 2) {
				return Utils.getRoundDown(money, ChargeRoundType);
			}
			return ""+money;
		}
		else
		{
			return ""+money;
		}
	}
	//****************************************************** 数据相关 ***************************************************************

	//***************************************************** 回调函数 ******************************************************************
	public void setOnResultListener(OnResultListener listener) {
		this.listener = listener;
		thirdSetListener();
	}

	/**
	 * Hosts must forward their onActivityResult here. A successful scan returns the code in the
	 * "result" extra, which is submitted for a pay result. Successful QR-code or cash screens
	 * return the paid order in "PayOrder" and go to the order detail. Any non-OK result reports
	 * the current payOrder number as cancelled. PAY_SUCCESS notifies success whatever its result
	 * code.
	 */
	public void onActivityResult(int requestCode,int resultCode, Intent data) {
		if(requestCode == PAY_BY_QR) {
			if(resultCode == Activity.RESULT_OK){
				String DynamicID = data.getStringExtra("result");
				submitOrderAndGetPayResult(DynamicID);
			}else{
				if(listener != null)
					listener.onActionCanceled(payOrder.OrderNo);
			}
 
		} else if(requestCode == PAY_BY_SCAN){
			if(resultCode == Activity.RESULT_OK) {
				ChargePayOrderSubmitE order = (ChargePayOrderSubmitE)data.getSerializableExtra("PayOrder");
				// 支付成功
				gotoPayOrderDetail(order.OrderNo, 0);
			}else {
				if(listener != null)
					listener.onActionCanceled(payOrder.OrderNo);
			}
		} else if(requestCode == PAY_BY_CASH){
			if(resultCode == Activity.RESULT_OK) {
				ChargePayOrderSubmitE order = (ChargePayOrderSubmitE)data.getSerializableExtra("PayOrder");
				// 支付成功
				gotoPayOrderDetail(order.OrderNo, 0);
			}else {
				if(listener != null)
					listener.onActionCanceled(payOrder.OrderNo);
			}
		} else if(requestCode == PAY_SUCCESS) {
			if(listener != null)
				listener.onPaySuccess();
		}

		// 第三方回调
		thirdSetOnActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hosts must forward HttpTask successes here; TAG selects the branch, and unknown TAGs are
	 * ignored.
	 */
	public void onHttpSuccess(BaseResponseData data, String TAG){
		// 获取支付二维码
		if(TAG.equals("5102")){
			if(data.Record != null && !data.Record.isEmpty()){
				JSONObject obj = (JSONObject) data.Record.get(0);
				// The QR image address is the server's images/ URL followed by the returned code.
				// With no record, Dynamic_id keeps its earlier value and the QR screen still
				// opens.
				payOrder.Dynamic_id = MenuUtils.GetServerUrl("images/") + obj.getString("Return_code");
			}
			// 二维码支付页面
			if(activity != null){
				Intent intent = new Intent(activity, ChargePayQrCodeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("PayOrder", payOrder);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, PAY_BY_SCAN);
			}

		} else if(TAG.equals("5103")) {
			if(data.Record != null && !data.Record.isEmpty()){
				JSONObject obj = (JSONObject) data.Record.get(0);
				// Return code "10000" is the only one treated as paid; any other code shows a
				// failure toast and reports cancellation. An empty record list does neither.
				if("10000".equals(obj.getString("Return_code"))){
					// 支付成功
					gotoPayOrderDetail(payOrder.OrderNo, 0);
				} else {
					toastShow("支付失败!");
					if(listener != null)
						listener.onActionCanceled(payOrder.OrderNo);
				}
			}

		} else if(TAG.equals("5108")) {
			if(listener != null)
				listener.onOrderCancelSuccess();

		} else if(TAG.equals("5109")) {
			if(listener != null)
				listener.onOrderRefundsSuccess();

		} else if(TAG.equals("5110")) {
			if(data.Record != null && !data.Record.isEmpty()){
				JSONObject obj = (JSONObject) data.Record.get(0);
				// The first record is re-serialized and parsed into ChargePayOrderBillE so the
				// listener gets a typed bill.
				ChargePayOrderBillE orderBill = JSON.parseObject(obj.toString(), ChargePayOrderBillE.class);
				if(listener != null)
					listener.onPrintBillSuccess(orderBill);
                if(billTypeAlertDialog != null)
                    billTypeAlertDialog.dismissAll();
			}else{
				toastShow("票据返回为空!");
			}

		} else if(TAG.equals("5101")) {
			String OrderNo = null;
			if(data.Record != null && !data.Record.isEmpty()){
				JSONObject obj = (JSONObject) data.Record.get(0);
				// Copies the server-issued sale, customer and company codes into payOrder before
				// paying, so the pay request sent next carries them.
				ChargePayOrderSubmitResultE orderResult = JSON.parseObject(obj.toString(), ChargePayOrderSubmitResultE.class);
				OrderNo = orderResult.OrderNo;
				payOrder.PreSaleNo = orderResult.PreSaleNo;
				payOrder.CW_Code = orderResult.CW_Code;
				payOrder.CustomerCode = orderResult.CustomerCode;
				payOrder.CW_CompanyCode = orderResult.CW_CompanyCode;
			}
			
			// An order number is required to continue; without one the flow stops with a toast and
			// no cancel callback.
			if(!TextUtils.isEmpty(OrderNo))
				doPayByPayType(OrderNo);
			else
				toastShow("订单生成失败!");
		}
	}
	//***************************************************** 回调函数 ******************************************************************

	//****************************************************** 支付相关 ***************************************************************
	private void initPayType() {
		// Restores the last pay type chosen by matching its stored ID against the configured list.
		lstPayType = ChargePayTypeE.getPayType(activity);
		int PayTypeID = LocalStoreSingleton.getInstance().getPayTypeID();
		for (ChargePayTypeE payType : lstPayType) {
			if(payType.ID == PayTypeID){
				currentPayType = payType;
				break;
			}
		}
	}

	private void showPayPopWindow(View view) {
		if(activity != null)
			new ChargePayTypePopWindow(activity, lstPayType, currentPayType,new ChargePayTypePopWindow.OnItemSelectListener() {
				@Override
				public void select(int position) {
					setPayType(position);
				}
			}).showPopupWindow(view);
	}

	private void setPayType(final int position) {
		// Persists the choice so the next construction preselects it through initPayType.
		LocalStoreSingleton.getInstance().storePayTypeID(lstPayType.get(position).ID);
		currentPayType = lstPayType.get(position);
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one. The posted block runs there after the order data is built on the worker
		// thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				//组装订单数据
				setOrderRequestData(null);
				handler.post(new Runnable() {
					@Override
					public void run() {
						//提交订单
						if (isCheckOrderAmount && lstCharge != null && !lstCharge.isEmpty() && !TextUtils.isEmpty(lstCharge.get(0).OrderNo) && lstCharge.get(0).OrderAmount != payOrder.PayAmount) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
							dialog.setTitle("提醒");
							dialog.setMessage("订单金额发生变化，请重新生成订单");
							dialog.setPositiveButton("确定", null);
							dialog.show();
						} else
							createOrder();
					}
				});
			}
		}).start();
	}
	
	/**
	 * Reuses an order number taken from the first charge row; otherwise asks the server for one.
	 * The "5101" branch of onHttpSuccess continues with doPayByPayType once a reply carries an
	 * OrderNo.
	 */
	private void createOrder(){
		if(!TextUtils.isEmpty(payOrder.OrderNo))
			doPayByPayType(payOrder.OrderNo);
		else
			submitOrderAndGetOrderNo();
	}
	
	/**
	 * Dispatches on pay type ID: 0 and 2 request a QR code from the server, 1 and 3 open the
	 * scanner, -1 opens the cash screen, and 4 through 9 go to thirdPay. Any other ID does nothing
	 * after storing the order number.
	 */
	private void doPayByPayType(String OrderNo) {
		payOrder.OrderNo = OrderNo;
		if (currentPayType.ID == 0 || currentPayType.ID == 2)
			submitOrderAndGetPayQrCode();
		else if (currentPayType.ID == 1 || currentPayType.ID == 3) {
			if (activity != null) {
				Intent intent = new Intent(activity, MipcaActivityCapture.class);
				activity.startActivityForResult(intent, PAY_BY_QR);
			}
		} else if (currentPayType.ID == -1) {
			if (activity != null) {
				Intent intent = new Intent(activity, ChargePayCashActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("PayOrder", payOrder);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, PAY_BY_CASH);
			}

		} else if (currentPayType.ID == 4 || currentPayType.ID == 5 || currentPayType.ID == 6 || currentPayType.ID == 7
				|| currentPayType.ID == 9 || currentPayType.ID == 8) {
			thirdPay();
		}
	}

	/**
	 * Sends the bean returned by bllOn directly, unlike the helpers below, which wrap Data in a
	 * new BaseRequestBean with t set to bllOn.
	 */
	private void submitOrderAndGetPayQrCode() {
		showLoadingMessage();
		BaseRequestBean bean = bllOn.submitOrderAndGetPayQrCode(payOrder);
		httpTask.doRequest(bean);
	}

	private void submitOrderAndGetPayResult(String DynamicID) {
		payOrder.Dynamic_id = DynamicID;
		showLoadingMessage();
		BaseRequestBean bean = bllOn.submitOrderAndGetPayResult(payOrder);
		httpTask.doRequest(bean);
	}

	/**
	 * Each of these helpers shows the loading HUD and then sends its request through httpTask; the
	 * reply is handled in onHttpSuccess.
	 */
	private void runRunnableDoOrderCancel(String OrderNo) {
		showLoadingMessage();
		BaseRequestBean<B_ChargePay> request = new BaseRequestBean<>();
		request.t = bllOn;
		request.Data = bllOn.doOrderCancel(OrderNo);
		httpTask.doRequest(request);
	}

	/**
	 * Public so callers can run the server refund directly; the third-party refund callback also
	 * calls it after storing status 3 locally.
	 */
	public void runRunnableDoOrderRefunds(String OrderNo, double OrderAmount, String PrecinctName,int PayType) {
		showLoadingMessage();
		BaseRequestBean<B_ChargePay> request = new BaseRequestBean<>();
		request.t = bllOn;
		request.Data = bllOn.doOrderRefunds(OrderNo, OrderAmount, PrecinctName, PayType);
		httpTask.doRequest(request);
	}

	private void runRunnableDoPrintBill(String OrderNo, String ChargeDetailIDList, ChargePayBillE billE) {
		showLoadingMessage();
		BaseRequestBean<B_ChargePay> request = new BaseRequestBean<>();
		request.t = bllOn;
		request.Data = bllOn.doPrintBill(OrderNo, ChargeDetailIDList, billE);
		httpTask.doRequest(request);
	}

	private void submitOrderAndGetOrderNo() {
		showLoadingMessage();
		BaseRequestBean<B_ChargePay> request = new BaseRequestBean<>();
		request.t = bllOn;
		request.Data = bllOn.submitOrderAndGetOrderNo(payOrder);
		httpTask.doRequest(request);
	}

	/**
	 * Builds payOrder from lstCharge and replaces it only when the list is non-empty. Customer,
	 * house, sync and company fields come from the first row. Contract numbers, bill details,
	 * house names, prepaid, deposit and discount entries are gathered from all rows.
	 */
	private void setOrderRequestData(String DynamicID) {
		if(lstCharge == null || lstCharge.isEmpty()) return;

		ChargeQueryUnpayE _charge = lstCharge.get(0);
		Map<String, String> map = new HashMap<>();
		List<String> lstHouseName = new ArrayList<String>();
		String ContractNo = "",dContractNos="";
		List<ChargeQueryPrePayAddE> lstPre = new ArrayList<>();
		List<ChargeQueryDepositPayAddE> lstDeposit = new ArrayList<>();
		List<ChargeDiscountSubmitE> lstDiscountSubmitE = new ArrayList<>();
		for (int i = 0; i < lstCharge.size(); i++) {
			ChargeQueryUnpayE charge = lstCharge.get(i);
			
			// 罚款的合同号与普通合同号分开记录
			if(!TextUtils.isEmpty(charge.ContractNo)){
				if(charge.IsFines){
					dContractNos = addString(dContractNos, charge.ContractNo);
				}else{
					ContractNo = addString(ContractNo, charge.ContractNo);
				}
			}
			
			// Groups bill dates by item name: two rows of item Water dated d1 and d2 give Water ->
			// "d1,d2", later formatted by DataUtils.getSeriesFormatDate.
			if(map.containsKey(charge.ChargeItemName)){
				String value = map.get(charge.ChargeItemName) + ","  +charge.BillDate;
				map.put(charge.ChargeItemName, value);
			}else {
				map.put(charge.ChargeItemName, charge.BillDate);
			}

			if(!lstHouseName.contains(charge.HouseName))
				lstHouseName.add(charge.HouseName);

			// 预存款
			if(charge.ChargeItemTypeID == -99) {
				lstPre.add(ChargePreAddFragment.unpayToPre(charge));
			}else if(charge.ChargeItemTypeID == -98) {
				lstDeposit.add(ChargeDepositAddFragment.unpayToDeposit(charge));
			}
			
			ChargeDiscountSubmitE discount = ChargeDiscountSubmitE.newItem(charge);
			if(discount != null){
				lstDiscountSubmitE.add(discount);
			}
		}

		// Each item adds a comma, the item name and its formatted dates, so billDetail starts with
		// a comma that separates it from the subject prefix. HashMap iteration leaves the item
		// order unspecified.
		String billDetail = "";
		Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
		while (entries.hasNext()) {  
		    Map.Entry<String, String> entry = entries.next();  
		    String ChargeItemName = entry.getKey();  
		    String BillDate = entry.getValue();  
		    billDetail += "," + ChargeItemName + DataUtils.getSeriesFormatDate(BillDate.toString());
		}

		String HouseName = "";
		// Keeps only the part after "->" of each distinct house name, joined with commas.
		for (String fullHouseName : lstHouseName) {
			HouseName = addString(HouseName, getHouseName(fullHouseName));
		}

		//合并和罚
        String[] arr = dContractNos.split(",");
        // Merges fine contract numbers into ContractNo unless already present. With no fines,
        // dContractNos is "" and splits to one empty string; ContractNo.contains always matches
        // that, so nothing is appended.
        for (String str: arr) {
            if(!ContractNo.contains(str))
                ContractNo = addString(ContractNo, str);
		}

        payOrder = new ChargePayOrderSubmitE();
        payOrder.ContractNo = ContractNo;
        payOrder.dContractNos = dContractNos;
		// Uses the discount-inclusive total, which is what setPayType compares against the first
		// row's OrderAmount.
		payOrder.PayAmount = ChargePayUtils.getPayAmount(lstCharge);
		payOrder.PrecinctShortName = TextUtils.isEmpty(_charge.PrecinctShortName) ? _charge.PrecinctName : _charge.PrecinctShortName;
		payOrder.OrderAddress = HouseName;

		if(_charge.IsSyncPay == 1) {//同步时，不附加收费项目明细
			payOrder.Subject = _charge.CustomerName + "(" + _charge.HouseName + ")" ;
		} else{
			payOrder.Subject = _charge.CustomerName + "(" + _charge.HouseName + ")" + billDetail ;
		}
		
		//这里取值需要根据currentPayType来
		payOrder.PayType = currentPayType.platform;
		
		payOrder.Dynamic_id = DynamicID;
		// A non-empty OrderNo here makes createOrder pay the existing order instead of submitting
		// a new one.
		payOrder.OrderNo = _charge.OrderNo;
		payOrder.PreSaleNo = _charge.PreSaleNo;
		payOrder.DepositDetail = lstDeposit;
		payOrder.PreDetail = lstPre;
		
		payOrder.DiscountMode = ChargeDiscountSettingE.getDiscountMode();
		payOrder.DiscountList = lstDiscountSubmitE;
        payOrder.CW_CompanyCode = _charge.CW_CompanyCode;
        payOrder.CW_Code = _charge.CW_Code;
        payOrder.CustomerCode = _charge.CustomerCode;
        payOrder.CustomerName = _charge.CustomerName;
        payOrder.IsSyncPay = _charge.IsSyncPay;
        payOrder.CustomerID = _charge.CustomerID;
        payOrder.BillID = _charge.BillID;
        payOrder.PushType = _charge.PushType;
	}
	
	/**
	 * Replaces payOrder with just the fields a refund needs. The third-party refund callback reads
	 * these back for the local record and the server refund.
	 */
	private void setOrderOperateData(ChargePayOrderDetailE order) {
		payOrder = new ChargePayOrderSubmitE();
		payOrder.OrderNo = order.OrderNo;
		payOrder.PayAmount = order.OrderAmount;
		payOrder.PrecinctShortName = TextUtils.isEmpty(order.PrecinctShortName) ? order.PrecinctName : order.PrecinctShortName;
		payOrder.PayType = order.PayType;
	}

    /**
     * Fetches split rules with doSyncRequest and reads the response in place, not through
     * onHttpSuccess. Prepaid (-99) and deposit (-98) rows are removed from lstCharge itself, so
     * the caller's list loses them. The remaining rows yield one split item per ChargeItemID that
     * has a matching rule.
     */
    private void setNongHangYJLData() {
        List<ChargeGetRuleE> SplitAccInfoItems = new ArrayList<>();
        List<ChargeQueryUnpayE> allPre = new ArrayList<>();
        List<ChargeQueryUnpayE> allDeposit = new ArrayList<>();
        Map<Long, List<ChargeQueryUnpayE>> allChargeData = new HashMap<>();

        List<ChargeGetRuleE> lstRule;
        BaseRequestBean<B_ChargePay> request = new BaseRequestBean<>();
        request.t = bllOn;
        request.Data = bllOn.getNongHangYJLRule();
        BaseResponseData response = httpTask.doSyncRequest(request);
        if(response.isSuccess()){
            if(response.Record != null && !response.Record.isEmpty()){
                lstRule = JSON.parseArray(response.Record.toString(), ChargeGetRuleE.class);
            } else {
                lstRule = new ArrayList<>();
            }

            // 预存款和押金从收费列表中移出
            Iterator<ChargeQueryUnpayE> iterator = lstCharge.iterator();
            while (iterator.hasNext()) {
                ChargeQueryUnpayE temp = iterator.next();
                if(temp.ChargeItemTypeID == -99) {
                    allPre.add(temp);
                    iterator.remove();
                } else if(temp.ChargeItemTypeID == -98) {
                    allDeposit.add(temp);
                    iterator.remove();
                }
            }

            for (ChargeQueryUnpayE temp: lstCharge) {
                if (!allChargeData.containsKey(temp.ChargeItemID)) {
                    List<ChargeQueryUnpayE> _tempList = new ArrayList<>();
                    _tempList.add(temp);
                    allChargeData.put(temp.ChargeItemID, _tempList);
                } else {
                    allChargeData.get(temp.ChargeItemID).add(temp);
                }
            }

            // Each DataType 2 rule adds one item totalling all prepaid rows, and each DataType 3
            // rule adds one item totalling all deposit rows. Rules of either type add nothing when
            // their list is empty.
            for (ChargeGetRuleE temp: lstRule) {
                if(temp.DataType == 2){ //预存款
                    if (allPre.size()>0){
                        ChargeGetRuleE rule = new ChargeGetRuleE();
                        rule.SubMerName = temp.SubMerName;
                        rule.SubMerID = temp.SubMerID;
                        rule.ProductName = temp.ChargeItemName;
                        rule.SplitAmount = "0.0";
                        for (ChargeQueryUnpayE pre: allPre)
                            rule.SplitAmount = ""+new BigDecimal(""+rule.SplitAmount).add(new BigDecimal(""+pre.BillAmount)).doubleValue();
                        SplitAccInfoItems.add(rule);
                    }
                }else if(temp.DataType == 3){ //押金
                    if (allDeposit.size() > 0) {
                        ChargeGetRuleE rule = new ChargeGetRuleE();
                        rule.SubMerName = temp.SubMerName;
                        rule.SubMerID = temp.SubMerID;
                        rule.ProductName = temp.ChargeItemName;
                        rule.SplitAmount = "0.0";
                        for (ChargeQueryUnpayE deposit: allDeposit) {
                            // SplitAmount is kept as a string and re-parsed on each pass: deposits
                            // 100 and 50 give "100.0" and then "150.0".
                            rule.SplitAmount = ""+new BigDecimal(""+rule.SplitAmount).add(new BigDecimal(""+deposit.BillAmount)).doubleValue();
                        }
                        SplitAccInfoItems.add(rule);
                    }
                }
            }

            for (Long key: allChargeData.keySet()) {
                for (ChargeGetRuleE temp: lstRule) {
                    if(temp.ChargeItemID == key){
                        ChargeGetRuleE rule = new ChargeGetRuleE();
                        rule.SubMerName = temp.SubMerName;
                        rule.SubMerID = temp.SubMerID;
                        rule.ProductName = temp.ChargeItemName;
                        rule.SplitAmount = "0.0";
                        for (ChargeQueryUnpayE charge: allChargeData.get(key)) {
                            rule.SplitAmount = ""+new BigDecimal(""+rule.SplitAmount).add(new BigDecimal(""+charge.BillAmount)).doubleValue();
                        }
                        SplitAccInfoItems.add(rule);
                        // Only the first rule matching a charge item is used.
                        break;
                    }
                }
            }
            payOrder.SplitAccInfoItems.addAll(SplitAccInfoItems);
        } else {
            toastShow(response.NWErrMsg);
        }
    }

	/**
	 * When the host already is the order detail screen, success goes to the listener directly
	 * instead of opening another detail screen. Otherwise the detail opens with auto-print on, and
	 * its return triggers onPaySuccess through PAY_SUCCESS. Every caller here passes 0 as
	 * ChargeDetailID.
	 */
	private void gotoPayOrderDetail(String OrderNo, long ChargeDetailID) {
		if(activity != null){
			String name = ChargePayOrderDetailActivity.class.getCanonicalName();
			if(name.equals(activity.getClass().getCanonicalName())){
				if(listener != null)
					listener.onPaySuccess();
			}else{
				Intent intent = new Intent(activity, ChargePayOrderDetailActivity.class);
				intent.putExtra("OrderNo", OrderNo);
				intent.putExtra("ChargeDetailID", ChargeDetailID);
				intent.putExtra("IsAutoPrint", true);
				activity.startActivityForResult(intent, PAY_SUCCESS);
			}
		}
	}
	//****************************************************** 支付相关 ***************************************************************

	private String addString(String src, String dst) {
		// Comma-joins without a leading comma: addString("", "A") is "A", and addString("A", "B")
		// is "A,B".
		return src + (TextUtils.isEmpty(src) ? "" : ",") + dst;
	}

	/**
	 * Returns the text after the first "->": "Block1->Room2" gives "Room2" and "a->b->c" gives
	 * "b->c". Names without the marker, and empty or null names, come back unchanged.
	 */
	private String getHouseName(String fullHouseName) {
		if(!TextUtils.isEmpty(fullHouseName) && fullHouseName.contains("->"))
			return fullHouseName.substring(fullHouseName.indexOf("->") + "->".length(), fullHouseName.length());
		return fullHouseName;
	}

	private void showLoadingMessage(){
		if(activity != null)
			SimpleHUD.showLoadingMessage(activity, "请求中,请稍候...", false, false);
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen instead of queuing
	 * another.
	 */
	private void toastShow(String msg) {
		if(activity != null){
			if(toast == null)
				toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			else
				toast.setText(msg);
			toast.show();
		}
	}

	//****************************************************** 第三方 ***************************************************************
	private void thirdInit() {
		// The casts in patchSign, the two status queries and reprintTicket depend on which
		// subclass this returns.
		thirdPayUtils = ThirdPayUtils.getInstance(activity);
	}

	private void thirdPay() {
		thirdPayUtils.pay(payOrder, currentPayType.ID);
	}

	private void thirdCancelOrder(ChargePayOrderDetailE order) {
		thirdPayUtils.cancelOrder(order);
	}

	private void thirdRefundsOrder(ChargePayOrderDetailE order) {
		thirdPayUtils.refundsOrder(order);
	}

	/**
	 * synchronized serializes concurrent print calls on this instance.
	 */
	private synchronized void thirdPrint(List<ChargePayOrderDetailE> lstOrder) {
		thirdPayUtils.print(lstOrder);
	}

	private void thirdSetListener() {
		// Third-party outcomes join the same flow as built-in payments. Success stores the order
		// locally with status 1 and opens the detail, and an unstable result opens the detail
		// without storing. A refund stores status 3 and then runs the server refund with the
		// payOrder set by setOrderOperateData.
		thirdPayUtils.setThirdOnPayListener(new ThirdOnPayListener() {
			@Override
			public void onPaySuccess(ChargePayOrderSyncE orderE) {
				orderE.OrderStatus = 1;
				bllOff.storeOrder(orderE);
				gotoPayOrderDetail(payOrder.OrderNo, 0);
			}
			
			@Override
			public void onPayUnstable(ChargePayOrderSyncE orderE) {
				gotoPayOrderDetail(payOrder.OrderNo, 0);
			}

			@Override
			public void onActionCanceled() {
				listener.onActionCanceled(payOrder == null ? "":payOrder.OrderNo);
			}

			@Override
			public void onOrderCancelSuccess() {
				listener.onOrderCancelSuccess();
			}

			@Override
			public void onOrderRefundsSuccess() {
				ChargePayOrderSyncE orderE = new ChargePayOrderSyncE(payOrder);
				orderE.OrderStatus = 3;
				bllOff.storeOrder(orderE);
				runRunnableDoOrderRefunds(payOrder.OrderNo, payOrder.PayAmount, payOrder.PrecinctShortName, payOrder.PayType);
			}
		});
	}

	private void thirdSetOnActivityResult(int requestCode, int resultCode, Intent data) {
		thirdPayUtils.setOnActivityResult(requestCode, resultCode, data);
	}

	/**
	 * True when any check passes. Most checks look only at installed packages or the company ID,
	 * not at the order, so on such a device every order counts as third-party; only isQingDong and
	 * isBaiFu read PayType.
	 */
	public boolean isThirdPay(ChargePayOrderDetailE order){
		return isQingDong(order) || isYinLian(order) || isBaiFu(order) || isTongLian(order) || isWenZhou(order) || isUSDKTongLian(order) || isYiSheng(order) || isJianHang();
	}

	public boolean isQingDong(ChargePayOrderDetailE order){
		return order.PayType == 6;
	}

	public boolean isYinLian(ChargePayOrderDetailE order){
		return Utils.checkPackage(activity, "com.ums.tss.mastercontrol");
	}

	public boolean isBaiFu(ChargePayOrderDetailE order){
		return (order.PayType == 7 || order.PayType == 4) && Utils.checkPackage(activity, "com.hxb.smartpos.bankpay");
	}

	public boolean isTongLian(ChargePayOrderDetailE order){
		return Utils.checkPackage(activity, "com.landicorp.android.allinpay");
	}

	public boolean isUSDKTongLian(ChargePayOrderDetailE order){
		return Utils.checkPackage(activity, "com.allinpay.usdk");
	}

	public boolean isWenZhou(ChargePayOrderDetailE order){
		return "147".equals(LocalStoreSingleton.getInstance().getCompanyID());
	}

	public boolean isYiSheng(ChargePayOrderDetailE order){
		return Utils.checkPackage(activity, "net.worthtech.worthcasher");
	}
	
	public boolean isJianHang(){
		return Utils.checkPackage(activity, "com.ccb.smartpos.bankpay");
	}
	//****************************************************** 第三方 ***************************************************************

	public interface OnResultListener {
		void onActionCanceled(String orderNo);

		void onPaySuccess();

		void onOrderCancelSuccess();

		void onOrderRefundsSuccess();

		void onPrintBillSuccess(ChargePayOrderBillE billE);
	}

}
