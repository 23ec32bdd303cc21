/*
 * Holds the paging and filter fields of a comment list request. toString prints every field.
 */
package com.hd.restful.model.check.list;

public class CommentListRequest {

    public int currentPage; //当前页
    public int pageSize;
    public int auditLevel;
    public int auditStatus;
    public String courtUuid;

    @Override
    public String toString() {
        // Produces text such as CommentListRequest{currentPage=1, pageSize=20, auditLevel=1,
        // auditStatus=1, courtUuid='x'}.
        return "CommentListRequest{" +
                "currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", auditLevel=" + auditLevel +
                ", auditStatus=" + auditStatus +
                ", courtUuid='" + courtUuid + '\'' +
                '}';
    }
}
