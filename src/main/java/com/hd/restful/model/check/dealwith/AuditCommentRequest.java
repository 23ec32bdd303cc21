/*
 * Holds the fields of a comment audit request. Both constructors set nothing beyond the given
 * values.
 */
package com.hd.restful.model.check.dealwith;

public class AuditCommentRequest {

    public String commentUuid;
    public int auditStatus;
    public String auditRemark;
    public int auditLevel;
    /**
     * This field is a boxed Integer, so it can be null, unlike the int fields, which default to 0.
     */
    public Integer reasonType;

    public AuditCommentRequest() {
    }

    public AuditCommentRequest(String commentUuid, int auditStatus, String auditRemark, int auditLevel, Integer reasonType) {
        this.commentUuid = commentUuid;
        this.auditStatus = auditStatus;
        this.auditRemark = auditRemark;
        this.auditLevel = auditLevel;
        this.reasonType = reasonType;
    }
}
