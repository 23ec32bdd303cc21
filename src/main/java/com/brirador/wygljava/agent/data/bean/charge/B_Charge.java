/*
 * Builds the request payloads for the charge, order, invoice and customer search endpoints, one
 * builder per call. Each builder stores its endpoint code in the inherited APICode field, adds its
 * own keys to the map super.getReqData() returns, and hands that map back. AddTempPay instead
 * wraps this bean and a temp pay entity in a BaseRequestBean. Every value goes in as a string:
 * numbers in decimal, null strings as "" and Date values through date() as yyyy-MM-dd or "". All
 * builders share the one APICode field, so it matches only the payload built last, and each
 * payload should be used before the next is built.
 */
package com.brirador.wygljava.agent.data.bean.charge;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailFilterDialog;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 收费相关接口BEAN: 每个方法设置本次的 APICode 并给出请求消息体
 */
public class B_Charge extends BBase {

	/**
	 * Formats with the pattern yyyy-MM-dd and turns a missing date into "", so the key is still
	 * sent, empty rather than omitted.
	 */
	private static String date(Date date) {
		return date == null ? "" : DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
	}

	// 客户搜索(关键字)
	public HashMap<String, String> searchCustomer(int pageIndex, int pageSize, String keyword) {
		APICode = "2014";
		HashMap<String, String> data = super.getReqData();
		// Page values go through without range checks, so a 0 or negative index is sent as
		// written.
		data.put("PageIndex", "" + pageIndex);
		data.put("PageSize", "" + pageSize);
		data.put("Keyword", keyword == null ? "" : keyword);
		return data;
	}

	// 客户与房产搜索: houseId 非 0 时按房产节点查
	public HashMap<String, String> searchCustomerAndHouse(int pageIndex, int pageSize, String keyword, long houseId) {
		APICode = "2016";
		HashMap<String, String> data = super.getReqData();
		data.put("PageIndex", "" + pageIndex);
		data.put("PageSize", "" + pageSize);
		data.put("Keyword", keyword == null ? "" : keyword);
		// HouseID is sent even when houseId is 0, so a 0 arrives as the string "0" and the key is
		// never left out.
		data.put("HouseID", "" + houseId);
		return data;
	}

	// 房产树下一级
	public HashMap<String, String> getHouseTree(long houseId) {
		APICode = "2050";
		HashMap<String, String> data = super.getReqData();
		data.put("ID", "" + houseId);
		return data;
	}

	// 欠费查询
	public HashMap<String, String> getChargeQueryUnpayList(long customerId, long houseId, String precinctName, Date beginDate,
			Date endDate, int pageSize, int pageIndex, int orderStatus, int chargeType) {
		APICode = "5001";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		data.put("HouseID", "" + houseId);
		data.put("PrecinctName", precinctName == null ? "" : precinctName);
		data.put("BeginDate", date(beginDate));
		data.put("EndDate", date(endDate));
		data.put("PageSize", "" + pageSize);
		data.put("PageIndex", "" + pageIndex);
		data.put("OrderStatus", "" + orderStatus);
		data.put("ChargeType", "" + chargeType);
		return data;
	}

	// 欠费查询(带筛选: 房屋、收费项目、计费期间)
	public HashMap<String, String> getChargeQueryUnpayList(long customerId, long houseId, String precinctName, Date beginDate,
			Date endDate, int pageSize, int pageIndex, int orderStatus, int chargeType,
			ChargeQueryDetailFilterDialog.ChargeQueryDetailFilterE filter) {
		// Builds the plain query first, so APICode 5001 and all its keys are already set, then
		// adds the filter keys on top.
		HashMap<String, String> data = getChargeQueryUnpayList(customerId, houseId, precinctName, beginDate, endDate, pageSize,
				pageIndex, orderStatus, chargeType);
		// With a null filter the result equals the unfiltered overload, and ChargeItemIDs,
		// CalcStartDate and CalcEndDate are absent rather than empty.
		if (filter != null) {
			// Collects only the ChargeItemID of each map value, in the map's iteration order, and
			// ignores the map keys.
			List<Long> chargeItemIds = new ArrayList<>();
			if (filter.MapChargeItem != null) {
				for (ChargeTempPayChargeIDE item : filter.MapChargeItem.values()) {
					chargeItemIds.add(item.ChargeItemID);
				}
			}
			// fastjson writes the list as a JSON array: items with ids 11 and 12 give "[11,12]",
			// and a null or empty map gives "[]". The key is therefore always present once a
			// filter exists.
			data.put("ChargeItemIDs", JSON.toJSONString(chargeItemIds));
			// The calc dates are already strings on the filter, so they pass through unformatted,
			// unlike BeginDate and EndDate.
			data.put("CalcStartDate", filter.CalcStartDate == null ? "" : filter.CalcStartDate);
			data.put("CalcEndDate", filter.CalcEndDate == null ? "" : filter.CalcEndDate);
		}
		return data;
	}

	// 已缴查询
	public HashMap<String, String> getChargeQueryPaidList(long customerId, long houseId, int precinctId, Date paidBeginDate,
			Date paidEndDate, Date calcBeginDate, Date calcEndDate, int pageSize, int pageIndex, String keyword, int chargeType) {
		APICode = "5008";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		data.put("HouseID", "" + houseId);
		// This query takes a numeric precinct id, whereas the unpaid query takes a precinct name.
		data.put("PrecinctID", "" + precinctId);
		// There are two independent ranges, paid dates and calc dates, and each end is formatted
		// on its own, so any of the four can be empty.
		data.put("PaidBeginDate", date(paidBeginDate));
		data.put("PaidEndDate", date(paidEndDate));
		data.put("CalcBeginDate", date(calcBeginDate));
		data.put("CalcEndDate", date(calcEndDate));
		data.put("PageSize", "" + pageSize);
		data.put("PageIndex", "" + pageIndex);
		data.put("Keyword", keyword == null ? "" : keyword);
		data.put("ChargeType", "" + chargeType);
		return data;
	}

	// 预存款
	public HashMap<String, String> getPreCharge(long customerId, long houseId) {
		APICode = "5004";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		data.put("HouseID", "" + houseId);
		return data;
	}

	// 收费项目(押金 3 / 临时 2 / 预存 4)
	public HashMap<String, String> getChargeIDAndName(long houseId, long customerId, int chargeType) {
		APICode = "5010";
		HashMap<String, String> data = super.getReqData();
		data.put("HouseID", "" + houseId);
		data.put("CustomerID", "" + customerId);
		// Values other than the three listed above are sent as given, with no check.
		data.put("ChargeType", "" + chargeType);
		return data;
	}

	// 新增临时收费, 同步请求
	public BaseRequestBean AddTempPay(ChargeQueryTempPayAddE tempPay) {
		APICode = "5011";
		// Unlike the other builders this returns no map: the entity travels as Data and the bean
		// itself as t, with APICode already set on it.
		BaseRequestBean<B_Charge> request = new BaseRequestBean<>();
		request.t = this;
		request.Data = tempPay;
		return request;
	}

	// 删除临时收费(未缴)
	public HashMap<String, String> deleteTempChargeUnpay(String chargeDetailIds) {
		APICode = "5112";
		HashMap<String, String> data = super.getReqData();
		// The ids arrive as one preformatted string and are forwarded unchanged; nothing here
		// splits or checks them.
		data.put("ChargeDetailIDList", chargeDetailIds == null ? "" : chargeDetailIds);
		return data;
	}

	// 订单列表
	public HashMap<String, String> getOrderList(int precinctId, String precinctShortName, int orderStatus, Date beginDate,
			Date endDate, int pageSize, int pageIndex, long customerId, String keyword) {
		APICode = "5107";
		HashMap<String, String> data = super.getReqData();
		data.put("PrecinctID", "" + precinctId);
		data.put("PrecinctShortName", precinctShortName == null ? "" : precinctShortName);
		data.put("OrderStatus", "" + orderStatus);
		data.put("BeginDate", date(beginDate));
		data.put("EndDate", date(endDate));
		data.put("PageSize", "" + pageSize);
		data.put("PageIndex", "" + pageIndex);
		data.put("CustomerID", "" + customerId);
		data.put("Keyword", keyword == null ? "" : keyword);
		return data;
	}

	// 缴费率
	public HashMap<String, String> getChargeAmount(int precinctId, int type, String beginDate, String endDate) {
		APICode = "5115";
		HashMap<String, String> data = super.getReqData();
		data.put("PrecinctID", "" + precinctId);
		data.put("Type", "" + type);
		// These dates are strings the caller has already formatted, not Date objects, so no
		// yyyy-MM-dd formatting is applied.
		data.put("BeginDate", beginDate == null ? "" : beginDate);
		data.put("EndDate", endDate == null ? "" : endDate);
		return data;
	}

	// 今日收款
	public HashMap<String, String> getChargeToday(int precinctId, int userId, int type) {
		APICode = "5116";
		HashMap<String, String> data = super.getReqData();
		data.put("PrecinctID", "" + precinctId);
		// A userId of 0 leaves the UserID key out entirely, whereas elsewhere in this class a zero
		// is sent as "0".
		if (userId != 0) {
			data.put("UserID", "" + userId);
		}
		data.put("Type", "" + type);
		return data;
	}

	// 押金 0 / 预存 1 缴费记录
	public HashMap<String, String> getDepositOrPreList(long customerId, long houseId, Date beginDate, Date endDate, int pageSize,
			int pageIndex, int type) {
		APICode = "5117";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		data.put("HouseID", "" + houseId);
		data.put("BeginDate", date(beginDate));
		data.put("EndDate", date(endDate));
		data.put("PageSize", "" + pageSize);
		data.put("PageIndex", "" + pageIndex);
		data.put("Type", "" + type);
		return data;
	}

	// 已同步缴费记录
	public HashMap<String, String> getSyncPayList(long customerId, long houseId, int userId, String beginDate, String endDate) {
		APICode = "5118";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		data.put("HouseID", "" + houseId);
		// The parameter userId is sent under the key OpUserID, not UserID.
		data.put("OpUserID", "" + userId);
		data.put("BeginDate", beginDate == null ? "" : beginDate);
		data.put("EndDate", endDate == null ? "" : endDate);
		return data;
	}

	// 票据打印次数
	public HashMap<String, String> getPrintCount(String orderNo) {
		APICode = "5119";
		HashMap<String, String> data = super.getReqData();
		// orderNo has no null guard, so a null lands in the map as a null value instead of "".
		data.put("OrderNo", orderNo);
		return data;
	}

	// 优惠类型
	public HashMap<String, String> getDiscountType(int userId) {
		APICode = "5122";
		HashMap<String, String> data = super.getReqData();
		data.put("UserID", "" + userId);
		return data;
	}

	// 交班明细
	public HashMap<String, String> getChangingDetail(int userId, Date date, int isPrint) {
		APICode = "5151";
		HashMap<String, String> data = super.getReqData();
		data.put("UserID", "" + userId);
		data.put("Date", date(date));
		data.put("IsPrint", "" + isPrint);
		return data;
	}

	// 费用拆分: 按 splitDate 拆开所选的费用
	public HashMap<String, String> doSplit(int userId, String remark, Date splitDate, String chargeDetailIds) {
		APICode = "5152";
		HashMap<String, String> data = super.getReqData();
		data.put("UserID", "" + userId);
		data.put("Remark", remark == null ? "" : remark);
		// date() cuts the split date to day precision, so any time of day is dropped.
		data.put("SplitDate", date(splitDate));
		data.put("ChargeDetailIDList", chargeDetailIds == null ? "" : chargeDetailIds);
		return data;
	}

	// 客户名下房屋
	public HashMap<String, String> getHouseByCustomer(long customerId) {
		APICode = "5154";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		return data;
	}

	// 发票抬头列表
	public HashMap<String, String> getBillInfoList(long customerId) {
		APICode = "5170";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		return data;
	}

	// 新增(billId 为 0) 或修改发票抬头
	public HashMap<String, String> addoreditBillInfo(long customerId, long billId, String billTitle, String customerTaxCode) {
		APICode = "5171";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		data.put("BillID", "" + billId);
		data.put("BillTitle", billTitle == null ? "" : billTitle);
		data.put("CustomerTaxCode", customerTaxCode == null ? "" : customerTaxCode);
		return data;
	}

	// 删除发票抬头
	public HashMap<String, String> deleteBillInfo(long billId) {
		APICode = "5172";
		HashMap<String, String> data = super.getReqData();
		data.put("BillID", "" + billId);
		return data;
	}

	// 查询或修改发票推送方式(手机 / 邮箱)
	public HashMap<String, String> getOrModifyPushMode(long customerId, String mobilePhone, String email) {
		APICode = "5173";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		// Both contact fields are always sent, as "" when null; nothing here marks whether the
		// call reads the mode or changes it.
		data.put("MobilePhone", mobilePhone == null ? "" : mobilePhone);
		data.put("Email", email == null ? "" : email);
		return data;
	}

	// 最近使用的发票抬头与推送方式
	public HashMap<String, String> getRecentBillAndPush(long customerId) {
		APICode = "5174";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		return data;
	}

	// 缴费短链接
	public HashMap<String, String> getShortUrl(String url) {
		APICode = "8072";
		HashMap<String, String> data = super.getReqData();
		// Url goes in without a null guard, and a HashMap keeps a null as a null value.
		data.put("Url", url);
		return data;
	}

	// 签购单签名状态
	public HashMap<String, String> setIsSign(String orderNo, String thirdTransData) {
		APICode = "5175";
		HashMap<String, String> data = super.getReqData();
		data.put("OrderNo", orderNo);
		// ThirdTransData is null-guarded here, but OrderNo is not.
		data.put("ThirdTransData", thirdTransData == null ? "" : thirdTransData);
		return data;
	}
}
