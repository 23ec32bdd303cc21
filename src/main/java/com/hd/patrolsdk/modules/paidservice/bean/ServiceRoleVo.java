/*
 * Holds one role as the server returns it, its id and display name, read and written through plain
 * getters and setters.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: 从服务端返回的角色信息
 */
public class ServiceRoleVo {
    private String uuid; // 角色id
    private String roleName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
