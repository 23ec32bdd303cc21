/*
 * Carries one public status string, set through the constructor or assigned directly.
 */
package com.hd.restful.model.app;

public class SysnDutyStatusRequest {

    public String status;

    public SysnDutyStatusRequest() {
    }

    public SysnDutyStatusRequest(String status) {
        this.status = status;
    }
}
