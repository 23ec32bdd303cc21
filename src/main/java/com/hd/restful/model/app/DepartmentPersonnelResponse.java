/*
 * One member of a department: user id, display name, phone and department name, all strings with
 * getters and setters.
 */
package com.hd.restful.model.app;

public class DepartmentPersonnelResponse {

    private String userId;
    private String userName;
    private String phone;
    /**
     * The department is given by name, not by uuid, so it cannot be matched to
     * DepartmentListResponse uuids directly.
     */
    private String departmentName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
