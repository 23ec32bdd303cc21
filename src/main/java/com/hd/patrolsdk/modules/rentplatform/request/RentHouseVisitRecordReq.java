/*
 * Query for the visit records of one rent info id, with a page size of Integer.MAX_VALUE so one
 * page can hold every record.
 */
package com.hd.patrolsdk.modules.rentplatform.request;

public class RentHouseVisitRecordReq {
    /** 默认分页行数 */
    public static final int PAGE_SIZE = Integer.MAX_VALUE;

    public RentHouseVisitRecordReq(String rentInfoId, int pageNo) {
        this.rentInfoId = rentInfoId;
    }

    /** 出租信息id */
    private String rentInfoId;
    private int pageNo = 1;
    private int pageSize = PAGE_SIZE;
}
