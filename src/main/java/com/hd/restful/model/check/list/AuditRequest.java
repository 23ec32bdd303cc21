/*
 * Holds the paging and filter fields of an audit list request. startTime, endTime and themeType
 * are boxed, so they can be null.
 */
package com.hd.restful.model.check.list;

public class AuditRequest {
    public static final String DEFAULT_COURT_UUID = "00000000000000000000000000000000";
    /**
     * These three values mirror the auditResult field: 1 is pending, 2 is rejected and 3 is
     * passed.
     */
    public static final int AUDIT_RESULT_TOAUDIT = 1;  //待审核
    public static final int AUDIT_RESULT_UNPASSeD = 2; //审核不通过
    public static final int AUDIT_RESULT_PASSED = 3;   //审核通过
    public int currentPage;
    public int pageSize;
    public Long startTime;
    public Long endTime;
    public String accName;
    public String phone;
    public String courtUuid;
    public int auditResult;
    public int auditLevel;
    public Integer themeType;
}
