/*
 * Holds the paging and filter fields of a complaint list request. complainType and the two time
 * bounds are boxed. After the no-argument constructor they are null. The full constructor takes
 * primitives, so they are boxed there and never null.
 */
package com.hd.restful.model.check.list;

/**
 *
 * 参数说明
 * currentPage      int    >=1                       当前页(必须)
 * pageSize 	int    > 0                    每页数量
 *
 * accName          string                          账号名称
 * courtUuid 	string                          项目Id
 * complainName     string                          申请人
 * complainType     int                             投诉类别
 * startComplainTime     long  								开始(投诉)时间
 * endComplainTime       long   								结束时间
*/

public class ComplaiantRequest {

    public int currentPage;
    public int pageSize;
    public String accName;
    public String reportCourtUuid;
    public String courtUuid;
    public String complainName;
    public Integer complainType;
    public Long startComplainTime;
    public Long endComplainTime;

    public ComplaiantRequest() {

    }

    /**
     * Boxes complainType, startComplainTime and endComplainTime. A 0 passed here is sent as 0 and
     * does not become null.
     */
    public ComplaiantRequest(int currentPage, int pageSize,String accName, String reportCourtUuid, String courtUuid, String complainName, int complainType, long startComplainTime, long endComplainTime) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.accName = accName;
        this.reportCourtUuid = reportCourtUuid;
        this.courtUuid = courtUuid;
        this.complainName = complainName;
        this.complainType = complainType;
        this.startComplainTime = startComplainTime;
        this.endComplainTime = endComplainTime;
    }
}
