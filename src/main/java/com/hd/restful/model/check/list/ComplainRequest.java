/*
 * Holds the paging and filter fields of a complaint list request. themeType, the time bounds and
 * complainType are boxed. They are null after the no-argument constructor and always set after the
 * full constructor, which boxes its primitive arguments.
 */
package com.hd.restful.model.check.list;

/**
 *
 * 参数说明
 * currentPage        int  >=1                                                                   当前页
 * pageSize 	      int  >0                                                                   每页数量
 * themeType          int                                                                       主题ID
 * accName 	          string                                                                   账号名称
 * startTime 	      long                                                                     开始时间
 * endTime 	          long                                                                     结束时间
 * complainType       int                                                                      投诉类别
 * complainName       string                                                                   投诉人
 */
public class ComplainRequest {

    public int currentPage;
    public int pageSize;
    public Integer themeType;

    public String accName;
    public Long startTime;
    public Long endTime;

    public Integer complainType;
    public String complainName;

    public ComplainRequest() {

    }
    /**
     * Every boxed field receives a value here. To leave a filter out, callers use the no-argument
     * constructor and set only the fields they need.
     */
    public ComplainRequest(int currentPage, int pageSize, int themeType, String accName, long startTime, long endTime, int complainType, String complainName) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.themeType = themeType;
        this.accName = accName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.complainType = complainType;
        this.complainName = complainName;
    }
}
