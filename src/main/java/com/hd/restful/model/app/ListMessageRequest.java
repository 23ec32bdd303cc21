/*
 * Paged query of one user's messages: user id plus page number and page size.
 */
package com.hd.restful.model.app;

public class ListMessageRequest {

    private String userId;
    /**
     * An int, so an unset page number or size reads as 0 rather than null.
     */
    private int pageNo;
    private int pageSize;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
