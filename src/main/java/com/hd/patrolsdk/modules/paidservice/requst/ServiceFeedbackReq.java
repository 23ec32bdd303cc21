/*
 * Write-only request body for agreeing to or rejecting a work order: every field is set through a
 * setter and there are no getters, so the values are read only by subclasses, same-package code or
 * reflection.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceFeedbackReq {

   protected String uuid;//工单UUID

    protected String orderNo;//工单ID

    /**
     * A primitive, so it is false whenever setFeedbackFlag is never called.
     */
    protected boolean feedbackFlag;//是否同意 bollean

    protected String feedbackRemark;//同意或否决意见

    protected String feedbackUser;//同意或否决人 多个使用逗号(,)分隔

    protected String followUser;//跟进人，多个使用逗号(,)分隔

    /**
     * Set on its own, apart from feedbackUser; nothing here keeps the two in step.
     */
    protected String feedbackUserEms;

    protected String followUserEms;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setFeedbackFlag(boolean feedbackFlag) {
        this.feedbackFlag = feedbackFlag;
    }

    public void setFeedbackRemark(String feedbackRemark) {
        this.feedbackRemark = feedbackRemark;
    }

    public void setFeedbackUser(String feedbackUser) {
        this.feedbackUser = feedbackUser;
    }

    public void setFollowUser(String followUser) {
        this.followUser = followUser;
    }

    public void setFeedbackUserEms(String feedbackUserEms) {
        this.feedbackUserEms = feedbackUserEms;
    }

    public void setFollowUserEms(String followUserEms) {
        this.followUserEms = followUserEms;
    }
}
