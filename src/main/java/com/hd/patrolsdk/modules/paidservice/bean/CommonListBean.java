/*
 * Generic wrapper for one page of a paged response: the page number and page size, the overall
 * total, and the rows of type T on this page.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

import java.util.List;

/**
 * 描述: 分页列表
 */
public class CommonListBean<T> {
    private int currentPage;
    private int pageSize;
    private long total;
    /**
     * Null until set; check it before iterating.
     */
    private List<T> rows;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
