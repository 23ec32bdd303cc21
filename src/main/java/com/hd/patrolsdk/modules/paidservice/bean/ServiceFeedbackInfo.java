/*
 * Holds one feedback record for a service order: ids, a flag, a remark, the users involved and a
 * creation time. Each field has a getter and a setter except feedbackUserEms and followUserEms,
 * which only have getters.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class ServiceFeedbackInfo {

    private String uuid;
    private String orderNo;
    /**
     * feedbackFlag defaults to false and createTime to 0 until they are set.
     */
    private boolean feedbackFlag;
    private String feedbackRemark;
    private String feedbackUser;
    private String followUser;
    private long createTime;
    private String feedbackUserEms;
    private String followUserEms;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isFeedbackFlag() {
        return feedbackFlag;
    }

    public void setFeedbackFlag(boolean feedbackFlag) {
        this.feedbackFlag = feedbackFlag;
    }

    public String getFeedbackRemark() {
        return feedbackRemark;
    }

    public void setFeedbackRemark(String feedbackRemark) {
        this.feedbackRemark = feedbackRemark;
    }

    public String getFeedbackUser() {
        return feedbackUser;
    }

    public void setFeedbackUser(String feedbackUser) {
        this.feedbackUser = feedbackUser;
    }

    public String getFollowUser() {
        return followUser;
    }

    public void setFollowUser(String followUser) {
        this.followUser = followUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * With no setter in this class, these two values stay null unless written directly to the
     * field.
     */
    public String getFeedbackUserEms() {
        return feedbackUserEms;
    }

    public String getFollowUserEms() {
        return followUserEms;
    }
}
