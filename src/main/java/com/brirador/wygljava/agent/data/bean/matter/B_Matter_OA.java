/*
 * Groups the OA request builders for mail, pending flows, shared flows and unified to-do lists.
 * Two private helpers carry the shared steps. params(code) stores the API code and takes the base
 * map. page(...) adds the keyword and paging keys on top of that. Each public method picks its
 * code through one of them and then adds its own keys. Every call overwrites APICode on this
 * instance.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * OA 事务请求: 邮件、待办流程、共享流程、待办事项、公文和定时提醒
 */
public class B_Matter_OA extends BBase {

	/**
	 * Every public method goes through here, so APICode is always set before getReqData() builds
	 * the map.
	 */
	private HashMap<String, String> params(String code) {
		APICode = code;
		return getReqData();
	}

	/**
	 * A null keyWord becomes "" and currentPage goes out as PageIndex. For example, page("2507",
	 * null, 20, 1) gives KeyWord "", PageSize "20" and PageIndex "1".
	 */
	private HashMap<String, String> page(String code, String keyWord, int pageSize, int currentPage) {
		HashMap<String, String> p = params(code);
		p.put("KeyWord", keyWord == null ? "" : keyWord);
		p.put("PageSize", String.valueOf(pageSize));
		p.put("PageIndex", String.valueOf(currentPage));
		return p;
	}

	/** 收件箱; queryFlag 2 最近、0 未读、1 历史 */
	public HashMap<String, String> getMail(String keyWord, int pageSize, int currentPage, int queryFlag) {
		// The inbox adds QueryFlag on top of the shared paging keys. The sent box uses the paging
		// keys alone.
		HashMap<String, String> p = page("2506", keyWord, pageSize, currentPage);
		p.put("QueryFlag", String.valueOf(queryFlag));
		return p;
	}

	/** 发件箱 */
	public HashMap<String, String> getSendedMail(String keyWord, int pageSize, int currentPage) {
		return page("2507", keyWord, pageSize, currentPage);
	}

	public HashMap<String, String> deleteMail(String mailID) {
		// The mail ID is put as given under the key ID.
		HashMap<String, String> p = params("2536");
		p.put("ID", mailID);
		return p;
	}

	/**
	 * The long ID is converted to text and passed to the String overload, so both forms send the
	 * same ID key.
	 */
	public HashMap<String, String> deleteMail(long mailID) {
		return deleteMail(String.valueOf(mailID));
	}

	public HashMap<String, String> setMailAllReaded() {
		return params("2541");
	}

	/** 待办流程 */
	public HashMap<String, String> getFlowTodo(String keyWord, String processName) {
		// Both filters fall back to empty strings when null. No paging keys are sent for this
		// list.
		HashMap<String, String> p = params("2501");
		p.put("KeyWord", keyWord == null ? "" : keyWord);
		p.put("ProcessName", processName == null ? "" : processName);
		return p;
	}

	public HashMap<String, String> getFlowTodoTypeList() {
		return params("250101");
	}

	/** 批量同意; flag 为所选流程的标识串 */
	public HashMap<String, String> setAgreeSteps(String flag) {
		// Flag is passed through unchanged. getSharedFlow uses the same key for its selection.
		HashMap<String, String> p = params("2538");
		p.put("Flag", flag);
		return p;
	}

	/** 从消息中心打开的流程标为已读 */
	public HashMap<String, String> setFlowTodoIsReadInMessageCenter(int kind, long taskID, long flowBaseID) {
		// Kind, TaskID and FlowBaseID all go out as decimal strings.
		HashMap<String, String> p = params("2539");
		p.put("Kind", String.valueOf(kind));
		p.put("TaskID", String.valueOf(taskID));
		p.put("FlowBaseID", String.valueOf(flowBaseID));
		return p;
	}

	public HashMap<String, String> getSharedFlowList(String keyWord) {
		HashMap<String, String> p = params("2546");
		p.put("KeyWord", keyWord == null ? "" : keyWord);
		return p;
	}

	public HashMap<String, String> getSharedFlow(String flag) {
		HashMap<String, String> p = params("2547");
		p.put("Flag", flag);
		return p;
	}

	/** 待办事项 (统一待办) 按筛选条件分页 */
	public HashMap<String, String> getTodo(String keyWord, String processName, int taskState, int bindType, int createDate, int finishDate,
			String createDateBegin, String createDateEnd, int pageNum) {
		// The text filters are null-safe, while the int filters are always sent as numbers. Paging
		// here uses the PageNum key, not the PageIndex key that page() writes.
		HashMap<String, String> p = params("2551");
		p.put("KeyWord", keyWord == null ? "" : keyWord);
		p.put("ProcessName", processName == null ? "" : processName);
		p.put("TaskState", String.valueOf(taskState));
		p.put("BindType", String.valueOf(bindType));
		p.put("CreateDate", String.valueOf(createDate));
		p.put("FinishDate", String.valueOf(finishDate));
		p.put("CreateDateBegin", createDateBegin == null ? "" : createDateBegin);
		p.put("CreateDateEnd", createDateEnd == null ? "" : createDateEnd);
		p.put("PageNum", String.valueOf(pageNum));
		return p;
	}

	/** 第三方流程待办 */
	public HashMap<String, String> getThirdTodo(String keyWord, int pageNum) {
		// Uses the same PageNum key as getTodo, with the keyword as the only filter.
		HashMap<String, String> p = params("250110");
		p.put("KeyWord", keyWord == null ? "" : keyWord);
		p.put("PageNum", String.valueOf(pageNum));
		return p;
	}

	public HashMap<String, String> getTodoTypeList() {
		return params("255101");
	}
}
