/*
 * One page of role users: the page number, the page size, a total count, and this page's
 * ServiceUserVo rows. Fields have only getters.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

import com.hd.patrolsdk.modules.paidservice.bean.ServiceUserVo;

import java.util.List;

public class ServiceRoleUserResp {

    protected int currentPage;

    protected int pageSize;

    /**
     * A long, unlike the int paging fields.
     */
    protected long total;

    /**
     * Null unless it is populated, so callers that iterate it must handle null.
     */
    protected List<ServiceUserVo> rows;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTotal() {
        return total;
    }

    public List<ServiceUserVo> getRows() {
        return rows;
    }

}
