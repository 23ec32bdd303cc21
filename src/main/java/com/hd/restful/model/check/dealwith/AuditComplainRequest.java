/*
 * Holds a complaint audit request. reasonType stays -1 when the no-argument constructor is used.
 */
package com.hd.restful.model.check.dealwith;

public class AuditComplainRequest {

    public String uuid;
    public int auditResult;
    public int reasonType = -1;
    public String remark;

    public AuditComplainRequest() {

    }

    public AuditComplainRequest(String uuid, int auditResult, int reasonType, String remark) {
        this.uuid = uuid;
        this.auditResult = auditResult;
        this.reasonType = reasonType;
        this.remark = remark;
    }
}
