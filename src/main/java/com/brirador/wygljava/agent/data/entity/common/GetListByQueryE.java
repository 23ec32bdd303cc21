/*
 * Query criteria whose defaults are an empty condition and order, page 0 and page size 20; the
 * other filter fields start unset.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 列表查询条件: Condition 以 " and" 开头拼入 where, OrderStr 为排序, PageIndex 从 0 开始
 */
public class GetListByQueryE implements Serializable {
	public String Condition = "";
	public String OrderStr = "";
	public int PageIndex = 0;
	public int PageSize = 20;
	public long HouseID;
	public String KeyWord;
	public int QueryType;
	public String FlowStyleID;
	public int StateType;
	public String ServiceTypeID;
	public long ReCheckUserID;
	public String ReCheckTime;

	public GetListByQueryE() {
	}

	public GetListByQueryE(String condition) {
		this.Condition = condition;
	}

	public GetListByQueryE(String condition, String orderStr) {
		this.Condition = condition;
		this.OrderStr = orderStr;
	}

	/**
	 * Calls the two-argument form first, so PageSize keeps its default of 20.
	 */
	public GetListByQueryE(String condition, String orderStr, int pageIndex) {
		this(condition, orderStr);
		this.PageIndex = pageIndex;
	}
}
