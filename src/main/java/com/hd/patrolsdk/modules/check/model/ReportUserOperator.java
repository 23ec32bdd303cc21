/*
 * Backs the user-appeal list. The constructor wraps dataList in a ComplainantAdapter, and
 * invokeContent attaches it to a RecyclerView. updateItemData appends each ComplaiantResponse
 * page, clearing the list first on refresh. needLoadMore asks for another page when at least
 * getPageSize entries, which is 15, came back. getCheckType always reports CHECK_TYPE_REPORT_USER.
 */
package com.hd.patrolsdk.modules.check.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.check.view.adapter.ComplainantAdapter;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.check.list.ComplaiantResponse;

import java.util.ArrayList;
import java.util.List;

public class ReportUserOperator implements ICheckOperator {

    /**
     * This is the list handed to the adapter; updateItemData mutates it and then notifies the
     * adapter.
     */
    List<ComplaiantResponse.Data> dataList = new ArrayList<>();
    private RecyclerView.Adapter dataAdapter;
    private Context context;

    public ReportUserOperator(Context context) {
        this.context = context;
        this.dataAdapter = new ComplainantAdapter(R.layout.item_check_complainant,dataList);
    }

    @Override
    public CheckType getCheckType() {
        return CheckType.CHECK_TYPE_REPORT_USER;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.complainant_list);
    }

    @Override
    public void invokeContent(RecyclerView recyclerView) {
        recyclerView.setAdapter(dataAdapter);
    }

    @Override
    public void updateItemData(Object dataList, boolean isRefresh) {
        // The parameter dataList hides the field, hence the this prefix below. Input of the wrong
        // type or a null result leaves the list as it is.
        List<ComplaiantResponse.Data> listResponse = transfer2RealData(dataList);
        if (null == listResponse) {
            return;
        }
        if (isRefresh) {
            this.dataList.clear();
        }
        this.dataList.addAll(listResponse);
        this.dataAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the response's result list, or null for input of another type or a missing result.
     */
    private List<ComplaiantResponse.Data> transfer2RealData(Object data) {
        if (!(data instanceof ComplaiantResponse)) {
            L.e("transfer error");
            return null;
        }
        ComplaiantResponse response = (ComplaiantResponse) data;

        if (null == response.result) {
            L.e("审核列表为空");
            return null;
        }

        return response.result;

    }

    @Override
    public boolean needLoadMore(Object dataList) {
        // 15 entries means another page may exist, 14 means it is the last; a wrong type or a null
        // result gives false.
        List<ComplaiantResponse.Data> listResponse = transfer2RealData(dataList);
        if (null == listResponse) {
            return false;
        }
        return listResponse.size() >= getPageSize();

    }

    @Override
    public boolean isEmptyData(Object dataList) {
        if (!(dataList instanceof ComplaiantResponse)) {
            L.e("transfer error");
            return true;
        }
        ComplaiantResponse response = (ComplaiantResponse) dataList;

        if (null == response.result || response.result.isEmpty()) {
            L.e("审核列表为空");
            return true;
        }

        return false;

    }

    @Override
    public int getPageSize() {
        return 15;
    }
}
