/*
 * Carries the paging, sorting and filter values for one work-order list query. courtUuid is read
 * from DefaultDataManager each time a request is constructed, and pageSize defaults to 10 with no
 * constructor parameter.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

import com.hd.patrolsdk.base.service.DefaultDataManager;

/**
 * 描述: 工单列表请求实体类
 */
public class ServiceOrderListRequest {
    public int currentPage;
    public int pageSize = 10;
    /**
     * Boxed filters such as this one can be null to leave a criterion unset, unlike sortAsc, which
     * always holds true or false.
     */
    public Integer auditStatus;
    public boolean sortAsc;
    public String searchString;
    public String categoryCode;
    public String courtUuid = DefaultDataManager.getsInstance().getCourtUuid();
    public Boolean reportFilter;
    public Integer orderStatus;
    public Integer feedbackFlag;
    public String emsAccount;

    public ServiceOrderListRequest(int currentPage, Integer auditStatus, boolean sortAsc,
                                   String searchString, String categoryCode, Boolean reportFilter,
                                   Integer orderStatus, Integer feedbackFlag, String emsAccount) {
        this.currentPage = currentPage;
        this.auditStatus = auditStatus;
        this.sortAsc = sortAsc;
        this.searchString = searchString;
        this.categoryCode = categoryCode;
        this.reportFilter = reportFilter;
        this.orderStatus = orderStatus;
        this.feedbackFlag = feedbackFlag;
        this.emsAccount = emsAccount;
    }


}
