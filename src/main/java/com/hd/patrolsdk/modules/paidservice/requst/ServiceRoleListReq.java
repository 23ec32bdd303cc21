/*
 * Role lookup filtered by roleName that asks for the first page, with a page size of 1000.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceRoleListReq {
    protected int pageSize = 1000;

    protected int currentPage = 1;

    protected String roleName;

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
