/*
 * Holds a post audit request. Here auditLevel is a String, and the constructor stores its reason
 * argument in auditRemark.
 */
package com.hd.restful.model.check.dealwith;

public class AuditPostRequest {



    /*
     * uuid：贴子的uuid
     * auditResult：审核结果，1-待审核 2-驳回 3-通过
     * reasonType:驳回原因
    */

    public String uuid;
    public int auditResult;
    public String auditRemark;
    public int reasonType;
    public String auditLevel;

    public AuditPostRequest() {
    }

    /**
     * The parameter named reason is stored in auditRemark.
     */
    public AuditPostRequest(String uuid, int auditResult, String reason, int reasonType, String auditLevel) {
        this.uuid = uuid;
        this.auditResult = auditResult;
        this.auditRemark = reason;
        this.reasonType = reasonType;
        this.auditLevel = auditLevel;
    }
}
