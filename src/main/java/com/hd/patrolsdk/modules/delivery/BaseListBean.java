/*
 * Generic page of list results: paging counters plus that page's items.
 */
package com.hd.patrolsdk.modules.delivery;

import java.util.List;

public class BaseListBean<T> {

    public int currentPage;
    public int pageSize;
    public int totalCount;
    public List<T> result;

}
