/*
 * Request body for a material application on an order: the order number, a flag, a recommending
 * user and the list of materials. Fields are filled through setters and stay null or false until
 * set.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

import java.util.List;

/**
 * 申请物料request
 */

public class ServiceMaterialRequest {
    private String orderNo;
    private boolean materialFlag;
    private String recommendUser;
    private List<ServiceMaterialInfo> materialList;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isMaterialFlag() {
        return materialFlag;
    }

    public void setMaterialFlag(boolean materialFlag) {
        this.materialFlag = materialFlag;
    }

    public String getRecommendUser() {
        return recommendUser;
    }

    public void setRecommendUser(String recommendUser) {
        this.recommendUser = recommendUser;
    }

    public List<ServiceMaterialInfo> getMaterialList() {
        return materialList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show in this
     * request.
     */
    public void setMaterialList(List<ServiceMaterialInfo> materialList) {
        this.materialList = materialList;
    }
}
