/*
 * Holds the paging and filter fields of a reported-post list request. The boxed fields are null
 * unless set. The full constructor sets the time bounds and themeType, but it has no parameters
 * for complainName or complainType, so those stay null unless assigned directly.
 */
package com.hd.restful.model.check.list;

/**
 *
 * 参数说明
 * currentPage        int  >=1                                               当前页
 * pageSize 	      int  > 0                                               每页数量
 * courtUuid          string                                                 项目ID
 * accName 	          string                                                 账号名称
 * phone 	          string                                                 手机号
 * themeType          int                                                    主题类型
 * startTime 	      long                                                   开始时间
 * endTime 	          long                                                   结束时间
 */
public class ReportPostListRequest {

    public int currentPage;
    public int pageSize;
    public String courtUuid;
    public String accName;
    public Long startTime;
    public Long endTime;
    public String phone;
    public Integer themeType;
    public String complainName;
    public Integer complainType;

    public ReportPostListRequest() {

    }

    /**
     * Boxes startTime, endTime and themeType, so they always receive values. complainName and
     * complainType are left null.
     */
    public ReportPostListRequest(int currentPage, int pageSize, String courtUuid, String accName, long startTime, long endTime, String phone, int themeType) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.courtUuid = courtUuid;
        this.accName = accName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.phone = phone;
        this.themeType = themeType;
    }
}
