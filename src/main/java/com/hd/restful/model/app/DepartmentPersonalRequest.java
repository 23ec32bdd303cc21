/*
 * Request for the address-book people of a court, carrying a court uuid and a department. It can
 * be built in one step with both values, or empty and then filled through setters.
 */
package com.hd.restful.model.app;

/**
 * 请求通讯录人员接口
 */
public class DepartmentPersonalRequest {

    private String courtUuid;
    private String department;

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public String getDepartment() {
        return department;
    }

    public DepartmentPersonalRequest(String courtUuid, String department) {
        this.courtUuid = courtUuid;
        this.department = department;
    }

    /**
     * Leaves both courtUuid and department null until the setters are called.
     */
    public DepartmentPersonalRequest() {
    }

}
