/*
 * Backs the post-audit list. The constructor builds a TieCheckAdapter over dataList, and
 * invokeContent attaches it to a RecyclerView. updateItemData appends each AuditResponse page,
 * clearing the list first on refresh. needLoadMore asks for another page once 15 or more entries
 * arrive. The level chosen at construction selects the CheckType and is passed to the adapter as
 * text.
 */
package com.hd.patrolsdk.modules.check.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.check.view.adapter.TieCheckAdapter;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.check.list.AuditResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckPostOperator implements ICheckOperator {

    private Context context;

    public static final int CHECKPOST_LEVEL_1 = 1;
    public static final int CHECKPOST_LEVEL_2 = 2;
    /**
     * Any value other than CHECKPOST_LEVEL_2 yields CHECK_TYPE_POST_LEVEL1 from getCheckType.
     */
    private int checkPostLevel = CHECKPOST_LEVEL_1;

    private static final int PAGE_SIZE = 15;

    /**
     * This is the list given to the adapter; updateItemData mutates it in place and then notifies
     * the adapter.
     */
    List<AuditResponse.Data> dataList = new ArrayList<>();
    /**
     * The adapter is held as the base adapter type; only setAdapter and notifyDataSetChanged are
     * used on it here.
     */
    private RecyclerView.Adapter dataAdapter;

    public CheckPostOperator (Context context, int checkPostLevel) {
        this.context = context;
        this.checkPostLevel = checkPostLevel;
        // The level reaches the adapter as its decimal string, so 2 becomes "2".
        this.dataAdapter = new TieCheckAdapter(R.layout.item_check_complaint_tie, dataList, Integer.toString(checkPostLevel));
    }

    @Override
    public CheckType getCheckType() {
        if (CHECKPOST_LEVEL_2 == checkPostLevel) {
            return CheckType.CHECK_TYPE_POST_LEVEL2;
        }
        return CheckType.CHECK_TYPE_POST_LEVEL1;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.tie_check_list);
    }

    @Override
    public void invokeContent(RecyclerView recyclerView) {
        recyclerView.setAdapter(dataAdapter);

    }

    @Override
    public void updateItemData(Object data, boolean isRefresh) {
        // Input of the wrong type or a null result changes nothing. An empty result on refresh
        // empties the list.
        List<AuditResponse.Data> listResponse = transfer2RealData(data);
        if (null == listResponse) {
            return;
        }

        if (isRefresh) {
            dataList.clear();
        }
        dataList.addAll(listResponse);
        dataAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean needLoadMore(Object data) {
        // 15 or more entries in this page means another page may exist; fewer, a wrong type or a
        // null result gives false.
        List<AuditResponse.Data> listResponse = transfer2RealData(data);
        if (null == listResponse) {
            return false;
        }
        return listResponse.size() >= PAGE_SIZE;
    }

    @Override
    public boolean isEmptyData(Object data) {
        // Input of the wrong type, a null result or an empty result all count as empty.
        if (!(data instanceof AuditResponse)) {
            L.e("transfer error");
            return true;
        }
        AuditResponse response = (AuditResponse) data;

        if (null == response.result || response.result.isEmpty()) {
            L.e("审核列表为空");
            return true;
        }

        return false;
    }

    /**
     * Yields the response's result list, or null when the input is not an AuditResponse or has no
     * result.
     */
    private List<AuditResponse.Data> transfer2RealData(Object data) {
        if (!(data instanceof AuditResponse)) {
            L.e("transfer error");
            return null;
        }
        AuditResponse response = (AuditResponse) data;

        if (null == response.result) {
            L.e("审核列表为空");
            return null;
        }

        return response.result;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }
}
