/*
 * Request for the users under roleId within courtUuid, asking for the first page of 100.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceRoleUserReq {

    protected int pageSize = 100;

    protected int currentPage = 1;

    protected String courtUuid;

    protected String roleId;

    /**
     * The argument order, roleId then courtUuid, is the reverse of the field order.
     */
    public ServiceRoleUserReq(String roleId, String courtUuid) {
        this.courtUuid = courtUuid;
        this.roleId = roleId;
    }
}
