/*
 * Wraps the list of service subcategories from a response; the list is stored and returned as
 * given, and it stays null until set.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

import com.hd.patrolsdk.modules.paidservice.bean.ServiceSubCategoryInfo;
import java.util.List;

public class ServiceSubCategoryResp {

    private List<ServiceSubCategoryInfo> categoryList;

    public List<ServiceSubCategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<ServiceSubCategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }
}
