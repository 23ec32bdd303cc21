/*
 * Holds one service subcategory, a code paired with its display name, with plain getters and
 * setters and no checks on either value.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: 服务小类
 */
public class ServiceSubCategoryInfo {
    private String categoryCode;
    private String categoryName;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
