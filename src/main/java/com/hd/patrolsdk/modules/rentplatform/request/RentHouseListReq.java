/*
 * Paged list query holding a status, page number, page size and court uuid, built through one of
 * three constructors. None of its fields has a getter.
 */
package com.hd.patrolsdk.modules.rentplatform.request;

public class RentHouseListReq {
	/** 默认分页行数 */
	public static final int PAGE_SIZE = 20;
	public static final String PUBLISH_WAIT = "0";
	public static final String PUBLISH_PROCESS = "1";


	private static final String TAG = "RentHouseListReq";
	private String status;
	private int pageNo;
	/**
	 * pageSize starts at PAGE_SIZE (20) in every constructor, and status stays null unless it is
	 * passed in or set through setStatus.
	 */
	private int pageSize = PAGE_SIZE;
	private String courtUuid;

	public RentHouseListReq() {
	}

	public RentHouseListReq(int pageNo, String courtUuid) {
		this.pageNo = pageNo;
		this.courtUuid = courtUuid;
	}

	public RentHouseListReq(String status, int pageNo, String courtUuid) {
		this.status = status;
		this.pageNo = pageNo;
		this.courtUuid = courtUuid;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
