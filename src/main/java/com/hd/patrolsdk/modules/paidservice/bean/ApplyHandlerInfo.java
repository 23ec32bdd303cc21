/*
 * Holds one handler choice as plain strings: the role by id and name, and the chosen user by uuid,
 * user name and full name. There is no logic, and nothing here keeps the role and user fields
 * consistent with each other.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: 申请处理人: the role and user picked for one row
 */
public class ApplyHandlerInfo {
    private String roleId;
    private String roleName;
    private String userUuid;
    private String userName;
    private String fullName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
