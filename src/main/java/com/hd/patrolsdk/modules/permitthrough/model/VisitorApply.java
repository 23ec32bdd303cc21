/*
 * Visitor request data: a mobile number, and an address that getAddress returns wrapped as
 * "请求到访<address>".
 */
package com.hd.patrolsdk.modules.permitthrough.model;

/**
 * 申请访客对象
 */

public class VisitorApply {

    public String mobile;
    public String address;

    public String getAddress() {
        return String.format("请求到访%s",address);
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
