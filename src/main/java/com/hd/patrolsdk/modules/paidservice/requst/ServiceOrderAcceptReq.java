/*
 * Request naming the user who actually accepts a work order and the proposed category, with the
 * user's Ems value. All five fields are fixed through the constructor, since the class has no
 * setters.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceOrderAcceptReq {

    protected String orderNo;//工单ID

    protected String categoryCode;//拟派问题类型ID

    protected String categoryName;//拟派问题类型Name

    protected String acceptUser;//实际受理人

    protected String acceptUserEms;

    /**
     * Stores each argument as given with no checks, so null values are kept.
     */
    public ServiceOrderAcceptReq(String orderNo, String categoryCode, String categoryName, String acceptUser, String acceptUserEms) {
        this.orderNo = orderNo;
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
        this.acceptUser = acceptUser;
        this.acceptUserEms = acceptUserEms;
    }
}
