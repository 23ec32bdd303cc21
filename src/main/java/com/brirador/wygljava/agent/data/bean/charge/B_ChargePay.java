/*
 * Builds the request payloads for the charge and payment API calls. Each method first sets the
 * inherited APICode, which picks the remote operation. It then returns either the shared
 * BaseRequestBean, with the order as its Data, or a map of named fields. Most maps start from
 * super.getReqData(), but scanQrCodePay, queryOrderStatus, doOrderRefundsJianHang and
 * submitOrderAndGetOrderNo start from a new empty map instead. APICode is instance state, so the
 * next builder call on the same object overwrites it; send one payload before building the next.
 */
package com.brirador.wygljava.agent.data.bean.charge;

import android.text.TextUtils;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.HashMap;

/**
 * 缴费
 * 
 */
public class B_ChargePay extends BBase {
	// 请求消息体
	public int Code;
	public String Summary;
	public String QrUrl;

	/**
	 * One bean per instance, reused by both order-submit methods. They return this same object
	 * each time, so a later call replaces the Data of a bean the caller already holds.
	 */
	BaseRequestBean request = new BaseRequestBean();

	{
		// Instance initializer that links the request back to this bean. It runs before either
		// constructor body, so every instance starts with the link in place.
		request.t = this;
	}

	// 提交订单并获取微信付款二维码
	public BaseRequestBean submitOrderAndGetPayQrCode(ChargePayOrderSubmitE orderItem) {
		this.APICode = "5102";
		// Utils.getRound gives a two-decimal string, which is parsed back into a Double. This
		// rewrites PayAmount on the caller's own order object, not on a copy.
		orderItem.PayAmount = Double.valueOf(Utils.getRound(orderItem.PayAmount, 2));
		request.Data = orderItem;
		return request;
	}

	/**
	 * Same flow as submitOrderAndGetPayQrCode; only the operation code differs.
	 */
	public BaseRequestBean submitOrderAndGetPayResult(ChargePayOrderSubmitE orderItem) {
		this.APICode = "5103";
		orderItem.PayAmount = Double.valueOf(Utils.getRound(orderItem.PayAmount, 2));
		request.Data = orderItem;
		return request;
	}
	
	// 检测订单是否付款成功
	public HashMap<String, String> checkOrderIsPaySuccess(String orderNo, String precinctShortName) {
		this.APICode = "5104";
		HashMap<String, String> data = super.getReqData();
		data.put("OrderNo", orderNo);
		data.put("PrecinctShortName", precinctShortName);

		return data;
	}

	// 提交收费订单并现金付款
	public HashMap<String, String> submitOrderAndPayByCash(String orderNo, double amount, String payDateStr, String precinctShortName) {
		this.APICode = "5002";
		HashMap<String, String> data = super.getReqData();
		// The order number is sent under the ContractNo key.
		data.put("ContractNo", orderNo);
		// getRound returns a String, as this key needs.
		data.put("PayAmount", Utils.getRound(amount, 2));
		data.put("PayDate", payDateStr);
		data.put("PrecinctShortName", precinctShortName);
		// SquareTypeID and Remark are fixed here, whatever the arguments. syncPaySuccess instead
		// takes the pay type from its caller.
		data.put("SquareTypeID", "110");
		data.put("Remark", "TRADE_SUCCESS");
		return data;
	}
	
	// 补打票据 获取待抄详情
	public HashMap<String, String> getOrderDetail(String orderNo, long chargeDetailId) {
		this.APICode = "5106";
		HashMap<String, String> data = super.getReqData();
		// A nonzero detail ID wins, and exactly one key is sent. For example, ("A1", 0) sends
		// OrderNo=A1, while ("A1", 7) sends only ChargeDetailID=7.
		if (chargeDetailId != 0)
			data.put("ChargeDetailID", chargeDetailId + "");
		else
			data.put("OrderNo", orderNo);

		return data;
	}
	
	// 订单作废
	public HashMap<String, String> doOrderCancel(String orderNo) {
		this.APICode = "5108";
		HashMap<String, String> data = super.getReqData();
		data.put("OrderNo", orderNo);

		return data;
	}


	// 订单退款
	public HashMap<String, String> doOrderRefunds(String orderNo, double amount, String precinctShortName,
			int payType) {
		this.APICode = "5109";
		HashMap<String, String> data = super.getReqData();
		data.put("OrderNo", orderNo);
		data.put("OrderAmount", Utils.getRound(amount, 2));
		data.put("PrecinctShortName", precinctShortName);
		// The integer pay type is sent as its decimal text, so 2 becomes "2".
		data.put("PayType", payType + "");

		return data;
	}
	
	public HashMap<String, String> doPrintBill(String orderNo, String needBillChargeDetailIds,
			ChargePayBillE billItem) {
		this.APICode = "5110";
		HashMap<String, String> data = super.getReqData();
		// TextUtils.isEmpty is true for both null and "". In either case the order number is
		// dropped and the detail ID list is sent instead.
		if (!TextUtils.isEmpty(orderNo))
			data.put("OrderNo", orderNo);
		else
			data.put("ChargeDetailIDList", needBillChargeDetailIds);

		// billItem must not be null, because all of these fields are read from it.
		data.put("KPRUserName", billItem.KPRUserName);
		data.put("FHRUserName", billItem.FHRUserName);
		// The bill's BillRise value is sent under the BillTitle key.
		data.put("BillTitle", billItem.BillRise);
		data.put("CustomerTaxCode", billItem.CustomerTaxCode);
		data.put("CustomerAddressPhone", billItem.CustomerAddressPhone);
		data.put("CustomerBankAccount", billItem.CustomerBankAccount);
		data.put("BillRemark", billItem.BillRemark);
		data.put("BillType", billItem.BillType);

		return data;
	}
	
	// 获取票据抬头
	public HashMap<String, String> getBillHistory(String orderNo) {
		this.APICode = "5123";
		HashMap<String, String> data = super.getReqData();
		// The single argument, whatever it holds, is sent as BillTitle.
		data.put("BillTitle", orderNo);
		return data;
	}

	// 取准收详情须知
	public HashMap<String, String> getDetailNeedKnow(long houseId, String chargeDetailIds) {
		this.APICode = "5124";
		HashMap<String, String> data = super.getReqData();
		// Both numeric arguments are turned into strings because the map holds only String values.
		data.put("HouseID", houseId + "");
		data.put("ChargeIDs", chargeDetailIds);

		return data;
	}

	// 订单暂存
	public HashMap<String, Object> submitOrderAndGetOrderNo(ChargePayOrderSubmitE itemOne) {
		this.APICode = "5101";
		// A new Object-valued map is used here, not getReqData. Its values can therefore be lists
		// or objects, not only strings.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("PrecinctShortName", itemOne.PrecinctShortName);
		// The order's ContractNo is sent under the plural key ContractNos. Its dContractNos is
		// sent as a separate field.
		data.put("ContractNos", itemOne.ContractNo);
		data.put("dContractNos", itemOne.dContractNos);
		data.put("SubjectName", itemOne.Subject);
		data.put("OrderAddress", itemOne.OrderAddress);
		data.put("OrderAmount", Utils.getRound(itemOne.PayAmount, 2));
		data.put("PayType", itemOne.PayType + "");
		data.put("DepositDetail", itemOne.DepositDetail);
		data.put("PreDetail", itemOne.PreDetail);
		data.put("DiscountMode", itemOne.DiscountMode);
		data.put("DiscountList", itemOne.DiscountList);
		data.put("CustomerID", itemOne.CustomerID);
		data.put("BillID", itemOne.BillID);
		data.put("PushType", itemOne.PushType);
		data.put("SplitAccInfoItems", itemOne.SplitAccInfoItems);

		return data;
	}

	// 缴费后上传缴费状态
	public HashMap<String, String> syncPaySuccess(int type, String chargeIds, String contractNo, double amount,
			String payNo, String payDateStr, String precinctShortName, String payTypeId, String remark,
			String payData) {
		HashMap<String, String> data = super.getReqData();
		// A type of 1 picks operation 500203, which sends the charge IDs, the stored user ID and
		// the caller's remark as Remark. Any other type picks 5002, the cash-payment code. That
		// branch sends the contract number as OutTradeNo, fixes Remark, and moves the caller's
		// remark to PayRemark. precinctShortName is used only in that second branch, and chargeIds
		// only in the first.
		if (type == 1) {
			this.APICode = "500203";
			data.put("IDs", chargeIds + "");
			data.put("OrderNo", contractNo);
			data.put("BillNo", payNo);
			data.put("PayAmount", Utils.getRound(amount, 2));
			data.put("PayDate", payDateStr);
			data.put("SquareTypeID", payTypeId);
			// The user ID comes from the local store singleton, not from an argument.
			data.put("UserID", LocalStoreSingleton.getInstance().getUserId() + "");
			data.put("Remark", remark);
			data.put("ThirdTransData", payData);
		} else {
			this.APICode = "5002";
			data.put("OutTradeNo", contractNo);
			data.put("PayAmount", Utils.getRound(amount, 2));
			data.put("BillNo", payNo);
			data.put("PayDate", payDateStr);
			data.put("PrecinctShortName", precinctShortName);
			data.put("SquareTypeID", payTypeId);
			data.put("Remark", "TRADE_SUCCESS");
			data.put("PayRemark", remark);
			data.put("ThirdTransData", payData);
		}
		return data;
	}
	
	// 获取抵账记录
	public HashMap<String, String> getDzBill(String dzIds) {
		this.APICode = "5113";
		HashMap<String, String> data = super.getReqData();
		data.put("DzIDs", dzIds);

		return data;
	}
	
	// 获取缴费配置数据
	public HashMap<String, String> getPayConfig(long precinctId, int type) {
		this.APICode = "5114";
		HashMap<String, String> data = super.getReqData();
		data.put("PrecinctID", "" + precinctId);
		data.put("PayType", "" + type);

		return data;
	}

	/**
	 * CCB 扫码
	 */
	public HashMap<String, String> beScanQrCodePay(String merchantId, String POSID, String BranchID, String Pub,
			String OrderID, String Payment, String Time, String notifyURL, String NotifyParas, String Remark2) {
		// The values land under these keys by position, not by parameter name. Payment goes to
		// QrCode, Time to Amount, notifyURL to ProInfo and NotifyParas to Remark1.
		this.APICode = "5102CCB";
		HashMap<String, String> data = super.getReqData();
		data.put("MerchantID", merchantId);
		data.put("PosID", POSID);
		data.put("BranchID", BranchID);
		data.put("Pub", Pub);
		data.put("OrderID", OrderID);
		data.put("QrCode", Payment);
		data.put("Amount", Time);
		data.put("ProInfo", notifyURL);
		data.put("Remark1", NotifyParas);
		data.put("Remark2", Remark2);
		return data;
	}

	/**
	 * 请求建行扫码接口
	 * 
	 * @param merchantId
	 * @param POSID
	 * @param BranchID
	 * @param Pub
	 * @param OrderID
	 * @param Payment
	 * @param Time
	 * @param notifyURL
	 * @return
	 */
	public HashMap<String, String> scanQrCodePay(String merchantId, String POSID, String BranchID, String Pub,
			String OrderID, String Payment, String Time, String notifyURL) {

		this.APICode = "5103CCB";

		// A new map is used, not getReqData. Time is sent as Remark1 and notifyURL as Remark2.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("MerchantID", merchantId);
		data.put("PosID", POSID);
		data.put("BranchID", BranchID);
		data.put("Pub", Pub);
		data.put("OrderID", OrderID);
		data.put("Payment", Payment);
		data.put("Remark1", Time);
		data.put("Remark2", notifyURL);
		return data;
	}

	public HashMap<String, String> queryOrderStatus(String orderId) {
		this.APICode = "5104CCB";
		// Only the order ID is sent, in a new map with no getReqData fields.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("OrderID", orderId);
		return data;
	}

	public HashMap<String, String> doOrderRefundsJianHang(String merchantId, String posId, String userId,
			String password, String amount) {
		this.APICode = "5105CCB";
		// Values again map by position. posId is sent as UserID, userId as Password and password
		// as OrderID.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("MerchantID", merchantId);
		data.put("UserID", posId);
		data.put("Password", userId);
		data.put("OrderID", password);
		data.put("Money", amount);
		return data;
	}
	

	/**
	 * 农行
	 * @return
	 */
	public HashMap<String, String> getNongHangYJLRule()
	{
		// The operation code here is a name rather than a number, and DataType is always "0".
		this.APICode = "GetRuleByHouse";
		HashMap<String, String> data = super.getReqData();
		data.put("DataType", "0");
		return data;
	}
}
