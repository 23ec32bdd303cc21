/*
 * Pairs a category code with its display name. The two constructors allow both setter-based and
 * one-step creation.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class ServiceCategoryInfo {

    private String categoryCode;
    private String categoryName;

    public ServiceCategoryInfo() {
    }

    /**
     * Sets both fields at once, code first, then name.
     */
    public ServiceCategoryInfo(String categoryCode, String categoryName) {
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
    }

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
