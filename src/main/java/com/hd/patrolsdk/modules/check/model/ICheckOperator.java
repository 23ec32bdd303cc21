/*
 * Contract for one audit list. Each implementation turns an untyped server response into entries
 * of its own adapter-backed RecyclerView list and pages by getPageSize.
 */
package com.hd.patrolsdk.modules.check.model;

import android.support.v7.widget.RecyclerView;

public interface ICheckOperator {

    CheckType getCheckType();

    String getTitle();

    void invokeContent(RecyclerView recyclerView);

    void updateItemData(Object dataList, boolean isRefresh);

    boolean needLoadMore(Object dataList);

    boolean isEmptyData(Object dataList);
    
    int getPageSize();
}
