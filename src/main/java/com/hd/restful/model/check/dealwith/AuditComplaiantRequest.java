/*
 * Holds a complaint audit request. The privilege and reason fields default to -1 unless the
 * six-argument constructor supplies them, and the three-argument constructor leaves all three at
 * -1.
 */
package com.hd.restful.model.check.dealwith;

public class AuditComplaiantRequest {

    /**
     * Instance field, not a constant. Field initializers run top to bottom, so this is already -1
     * when the three fields below copy it.
     */
    public int DEFAULT_INT = -1;

    /*
     * uuid：投诉信息的uuid
     * auditResult：审核结果，1-待审核 2-驳回 3-通过
     * postPrivilege：屏蔽贴子的类型,默认-1
     * chatPrivilege：论坛聊天权限，默认-1
     * auditRemark：审核通过或驳回的原因
     * reasonType：投诉驳回原因,默认-1
    */
    public String uuid;
    public int auditResult;
    public int postPrivilege = DEFAULT_INT;
    public int chatPrivilege = DEFAULT_INT;
    public String auditRemark;
    public int reasonType = DEFAULT_INT;


    public AuditComplaiantRequest() {

    }

    /**
     * Leaves postPrivilege, chatPrivilege and reasonType at -1.
     */
    public AuditComplaiantRequest(String uuid, int auditResult, String auditRemark) {
        this.uuid = uuid;
        this.auditResult = auditResult;
        this.auditRemark = auditRemark;
    }

    public AuditComplaiantRequest(String uuid, int auditResult, int postPrivilege,
                                  int chatPrivilege, String auditRemark, int reasonType) {
        this.uuid = uuid;
        this.auditResult = auditResult;
        this.postPrivilege = postPrivilege;
        this.chatPrivilege = chatPrivilege;
        this.auditRemark = auditRemark;
        this.reasonType = reasonType;
    }
}
