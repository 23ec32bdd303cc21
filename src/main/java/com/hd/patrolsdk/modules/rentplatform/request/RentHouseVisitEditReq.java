/*
 * Body for creating or editing a viewing appointment. Each setter stores one field and there are
 * no getters. Per its field comment, uuid is null for a new appointment and holds the
 * server-created uuid when editing.
 */
package com.hd.patrolsdk.modules.rentplatform.request;

/**
 * <pre>
 *      desc  : 出租带看通知（编辑）
 * </pre>
 */

public class RentHouseVisitEditReq {

    /** 出租带看id　新增:null，编辑:当初服务器创建的uuid */
    protected String uuid;
    /** 出租信息id */
    protected String rentInfoId;
    /** 邀约人名称 */
    protected String inviterName;
    /** 访客名称 */
    protected String visitorName;
    /** 带看时间 */
    protected long   visitTime;
    /** 访客手机号 */
    protected String visitorPhone;
    /** 来访来源,0-其他，1-微信群或朋友圈广告，2-园区广告，3-门岗拦截，4-线上广告，5-电话邀约 */
    protected String visitorSource;
    /** 访客群类型,0-其他,1-新客户，2-员工亲友，3-原租客，4-租客亲友，5-业主自住，6-业主亲友，7-合作单位 */
    protected String visitorType;
    /** 备注 */
    protected String remark;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRentInfoId(String rentInfoId) {
        this.rentInfoId = rentInfoId;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    public void setVisitorPhone(String visitorPhone) {
        this.visitorPhone = visitorPhone;
    }

    /**
     * The codes listed on the field match VisitorSource ids; for example,
     * VisitorSource.park_ad.getId() returns "2".
     */
    public void setVisitorSource(String visitorSource) {
        this.visitorSource = visitorSource;
    }

    /**
     * The codes match VisitorType ids; for example, VisitorType.owner_live.getId() returns "5".
     */
    public void setVisitorType(String visitorType) {
        this.visitorType = visitorType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
