package com.hd.patrolsdk.modules.rentplatform.protocol;

/**
 * <pre>
 *      desc  : 房源配置
 * </pre>
 */

public interface RentHouseEnv {
	/** 最大编辑多套房根据产权证 */
	int RENT_EDIT_MORE_MAX = 200;
	/** 最大编辑多套带看 */
	int RENT_EDIT_VISIT_MORE_MAX = 100;
	/** 最大编辑多套房根据楼盘 */
	int RENT_ALLFLOOR_MAX = 300;
	/** 最大租金 */
	int RENT_RENTAL_MAX = 999999;

	/** 发布页面-全部 */
	String PAGE_PUBLISH_ALL = "1";
	/** 发布页面-待发布 */
	String PAGE_PUBLISH_WAIT = "2";
	/** 发布页面-发布中 */
	String PAGE_PUBLISH_PROCESS = "3";

	/** 相关的key */
	String extra_key_house = "house";
	/**
	 * Intent extra keys; the sending and receiving screens must use the same string for a value to
	 * be found.
	 */
	String extra_key_uuid = "uuid";
	String extra_key_visit = "visit";


	/** 请求访查的RequestCode */
	int REQUEST_VISIT = 0x111;
}
