/*
 * Builds the request payloads for the service-order workflow: listing, creating, accepting,
 * transferring, returning, cancelling, upgrading, following up and delaying orders. Two styles
 * coexist. Methods returning BaseRequestBean put an object into the shared requestBean's Data,
 * while methods returning HashMap start from the base getReqData() map and add string parameters.
 * Every method first overwrites the inherited APICode, so the code on this instance is always that
 * of the most recent call.
 */
package com.brirador.wygljava.agent.data.bean.service;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.service.CustomerE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.data.entity.service.ServiceFollowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class B_Service extends BBase {
	/**
	 * 房间编号
	 */
	public String ParamValue;
	public Integer IsDone;
	/**
	 * There is one request bean per B_Service instance. Each BaseRequestBean method overwrites its
	 * Data and returns this same object, so a caller must send or copy it before making the next
	 * such call on the same instance.
	 */
	BaseRequestBean requestBean = new BaseRequestBean<B_Service>();

	public B_Service() {
		// Points the request bean's t at this instance, so it refers to the object whose APICode
		// the methods below change.
		requestBean.t = this;
	}

	/**
	 * Uses the same code, 2519, as getServiceListForMy; only the type of the parameter object
	 * differs.
	 */
	public BaseRequestBean getServiceList(ServiceE.GetServiceList p) {
		APICode = "2519";
		requestBean.Data = p;
		return requestBean;
	}

	/**
	 * 需求整合获取
	 *
	 * @param p
	 * @return
	 */
	public BaseRequestBean getServiceYGCList(ServiceE.GetServiceList p) {
		// Takes the same parameter type as getServiceList but uses code 25191.
		APICode = "25191";
		requestBean.Data = p;
		return requestBean;
	}

	/**
	 * 获取我的需求列表
	 *
	 * @param p
	 * @return
	 */
	public BaseRequestBean getServiceListForMy(ServiceE.GetServiceListForMy p) {
		APICode = "2519";
		requestBean.Data = p;
		return requestBean;
	}


	/**
	 * 客户需求列表页面获取菜单接口
	 *
	 * @return
	 */
	public BaseRequestBean getServiceMenu() {
		APICode = "25192";
		requestBean.Data = "";
		return requestBean;
	}


	public BaseRequestBean getStepList(ServiceStepListE.GetStepListE p) {
		APICode = "602007";
		requestBean.Data = p;
		return requestBean;
	}

	public HashMap<String, String> getServiceLevel(String styleId) {
		APICode = "602002";
		HashMap<String, String> params = super.getReqData();
		params.put("StyleID", styleId);
		return params;
	}

	public HashMap<String, String> getServiceParamType(String paramTypeID) {
		APICode = "9904";
		HashMap<String, String> params = super.getReqData();
		params.put("ParamTypeID", paramTypeID);
		return params;
	}

	public HashMap<String, String> getServiceAuthority() {
		APICode = "602016";
		HashMap<String, String> params = super.getReqData();
		return params;
	}

	public BaseRequestBean getCustomer(CustomerE.GetCustomerE p) {
		APICode = "602001";
		requestBean.Data = p;
		return requestBean;
	}

	/**
	 * Sends a raw List as the whole payload, whereas addServiceYGC below sends a map under its own
	 * code.
	 */
	public BaseRequestBean addService(List datas) {
		APICode = "2520";
		requestBean.Data = datas;
		return requestBean;
	}

	public BaseRequestBean addServiceYGC(Map<String, Object> datas) {
		APICode = "602026";
		requestBean.Data = datas;
		return requestBean;
	}

	public HashMap<String, String> getServiceUsers(
			long flowID,
			int currStepID,
			long precinctID,
			long houseID,
			int IsGetCurrStepUser) {
		APICode = "602004";
		HashMap<String, String> params = super.getReqData();
		params.put("FlowID", String.valueOf(flowID));
		params.put("CurrStepID", String.valueOf(currStepID));
		params.put("PrecinctID", String.valueOf(precinctID));
		params.put("HouseID", String.valueOf(houseID));
		// IsGetCurrStepUser is sent only when it equals 1. For 0 or any other value, the key is
		// left out of the map entirely.
		if (IsGetCurrStepUser == 1) {
			params.put("IsGetCurrStepUser", String.valueOf(IsGetCurrStepUser));
		}
		return params;
	}

	public HashMap<String, String> getServiceType(String styleID, long parentID, String keyword) {
		APICode = "602003";
		HashMap<String, String> p = super.getReqData();
		p.put("StyleID", styleID);
		// A parentID of 0 is sent as an empty string rather than "0", while a value such as 42
		// becomes "42".
		p.put("ParentID", parentID == 0 ? "" : String.valueOf(parentID));
		p.put("Keyword", keyword);
		return p;
	}

	public HashMap<String, String> getServiceProcess(long serviceID) {
		APICode = "2522";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		return params;
	}

	public HashMap<String, String> getServiceDetail(long serviceID) {
		APICode = "602014";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		return params;
	}

	/**
	 * 获取维修评价
	 *
	 * @param serviceID
	 * @return
	 */
	public HashMap<String, String> getGetWXEvaluate(long serviceID) {
		APICode = "252003";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		return params;
	}

	/**
	 * 获取当前任务步骤
	 *
	 * @param serviceID
	 * @return
	 */
	public HashMap<String, String> getServiceStepNow(long serviceID) {
		APICode = "602005";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		return params;
	}

	public HashMap<String, String> serviceAccept(long serviceID) {
		APICode = "602006";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		// The department ID and name are read from LocalStoreSingleton at call time and sent along
		// with the acceptance.
		params.put("OrderDepartment", LocalStoreSingleton.getInstance().getDepartmentID());
		params.put("OrderDepartmentName", LocalStoreSingleton.getInstance().getDepartmentName());
		return params;
	}

	public HashMap<String, String> serviceTurn(long serviceID, int currStepID, String explain, String ArryToUserIDs) {
		APICode = "602009";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		params.put("CurrStepID", String.valueOf(currStepID));
		params.put("Explain", explain);
		/**
		 * 公司197使用多人转单参数 ArryToUserIDs
		 */
		if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
			params.put("ArryToUserIDs", ArryToUserIDs);
		} else {
			params.put("ToUserID", ArryToUserIDs);
		}
		return params;
	}

	public HashMap<String, String> serviceCancel(long serviceID, String explain) {
		APICode = "602013";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		params.put("Explain", explain);
		return params;
	}

	public HashMap<String, String> getHistoryStep(long serviceID, int currStepID) {
		APICode = "602015";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		params.put("CurrStepID", String.valueOf(currStepID));
		return params;
	}

	public HashMap<String, String> serviceBack(long serviceID, int currStepID, String explain, int toCurrStepID) {
		APICode = "602010";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		params.put("CurrStepID", String.valueOf(currStepID));
		params.put("Explain", explain);
		params.put("ToStepID", String.valueOf(toCurrStepID));
		return params;
	}

	public HashMap<String, String> serviceUpgrade(long serviceID, int upgradeType, long serviceTypeID) {
		APICode = "602012";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		params.put("UpgradeType", String.valueOf(upgradeType));
		params.put("ServiceTypeID", String.valueOf(serviceTypeID));
		return params;
	}

	public HashMap<String, String> serviceUpgradeOnYANSHOU(long serviceID) {
		APICode = "602018";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		return params;
	}


	public HashMap<String, String> getServiceFollow(long serviceID) {
		APICode = "602021";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		return params;
	}


	/**
	 * Uses the same code, 602021, as the one-argument overload but adds FlowType; the one-argument
	 * form leaves that key out.
	 */
	public HashMap<String, String> getServiceFollow(long serviceID, int FlowType) {
		APICode = "602021";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", String.valueOf(serviceID));
		params.put("FlowType", "" + FlowType);
		return params;
	}

	public HashMap<String, String> getaddFollow() {
		APICode = "9991";
		HashMap<String, String> params = super.getReqData();
		return params;
	}

	public HashMap<String, String> getIsDoneFollow(long serviceID) {
		APICode = "9992";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceID", serviceID + "");
		return params;
	}

	public BaseRequestBean addFollow(ServiceFollowE d) {
		APICode = "602020";
		requestBean.Data = d;
		return requestBean;
	}

	public HashMap<String, String> getDelayDaysList(long serviceID) {
		APICode = "602024";
		HashMap<String, String> params = super.getReqData();
		// This call and addDelayDays use the key ServicesID, not the ServiceID used by the other
		// calls.
		params.put("ServicesID", String.valueOf(serviceID));
		return params;
	}


	/**
	 * Overloads the BaseRequestBean getStepList but uses a different code, 602025, and a plain map
	 * keyed by ServiceTypeID.
	 */
	public HashMap<String, String> getStepList(long ServiceTypeID) {
		APICode = "602025";
		HashMap<String, String> params = super.getReqData();
		params.put("ServiceTypeID", String.valueOf(ServiceTypeID));
		return params;
	}

	public HashMap<String, String> addDelayDays(long serviceID, int delayDays, String delayReason, String delayUserName) {
		APICode = "602023";
		HashMap<String, String> param = super.getReqData();
		param.put("ServicesID", String.valueOf(serviceID));
		param.put("DelayDays", String.valueOf(delayDays));
		param.put("DelayReason", delayReason);
		param.put("DelayUserName", delayUserName);
		return param;
	}


	/**
	 * 任务单修改
	 *
	 * @param p
	 * @return
	 */
	public HashMap<String, String> doServiceEdit(ServiceEditE p) {
		// Copies five fields of the ServiceEditE into string parameters, converting the non-string
		// ones by concatenation.
		APICode = "2565";
		HashMap<String, String> param = super.getReqData();
		param.put("BusinessID", p.BusinessID + "");
		param.put("Content", p.Content);
		param.put("ServiceTypeID", p.ServiceTypeID + "");
		param.put("Site", p.Site + "");
		param.put("IsChargePay", p.IsChargePay + "");
		return param;
	}

	/**
	 * 收费记录
	 *
	 * @param ServiceID
	 * @return
	 */
	public HashMap<String, String> getChargeList(long ServiceID) {
		APICode = "5130";
		HashMap<String, String> param = super.getReqData();
		param.put("ServiceID", ServiceID + "");
		return param;
	}

	/**
	 * 出库记录
	 *
	 * @param ServiceID
	 * @return
	 */
	public HashMap<String, String> getMaterielList(long ServiceID) {
		APICode = "6000325";
		HashMap<String, String> param = super.getReqData();
		param.put("ServiceID", ServiceID + "");
		// The warehouse ID comes from LocalStoreSingleton at call time. Page 1 with a page size of
		// 999 requests up to 999 records in one call, and records past the 999th are not
		// requested.
		param.put("StoreHouseID", LocalStoreSingleton.getInstance().getWarehouseID() + "");
		param.put("PageSize", "999");//一次取出全部
		param.put("PageIndex", 1 + "");
		return param;
	}

	/**
	 * 维修人员所属信息
	 *
	 * @return
	 */
	public HashMap<String, String> getDepartmentInfo() {
		APICode = "252018";
		HashMap<String, String> param = super.getReqData();
		return param;
	}
}
