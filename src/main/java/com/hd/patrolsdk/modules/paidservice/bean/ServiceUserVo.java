/*
 * Read-only holder for a user's role UUID, user UUID, user name and full name. Its fields have
 * getters here but no setters.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述:  从服务端返回的用户信息
 */
public class ServiceUserVo {

    private String userRoleUuid;
    private String userUuid;
    private String userName;
    private String fullName;


    public ServiceUserVo() {
    }

    public String getUserRoleUuid() {
        return userRoleUuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }
}
