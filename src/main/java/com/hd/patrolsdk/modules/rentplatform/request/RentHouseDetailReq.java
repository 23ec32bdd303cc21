/*
 * Request object holding a single uuid, set once in the constructor, with no getter.
 */
package com.hd.patrolsdk.modules.rentplatform.request;

public class RentHouseDetailReq {
	private String uuid;

	public RentHouseDetailReq(String uuid) {
		this.uuid = uuid;
	}
}
