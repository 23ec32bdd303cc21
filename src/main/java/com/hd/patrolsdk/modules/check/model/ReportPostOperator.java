/*
 * Backs the reported-post list. The constructor wraps dataList in a ComplaintTieAdapter, and
 * invokeContent attaches it to a RecyclerView. updateItemData appends each ComplainResponse page,
 * clearing the list first on refresh. needLoadMore compares the page size against getPageSize,
 * which is 15. This is the only operator for CHECK_TYPE_REPORT_POST and has no level.
 */
package com.hd.patrolsdk.modules.check.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.check.view.adapter.ComplaintTieAdapter;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.check.list.ComplainResponse;

import java.util.ArrayList;
import java.util.List;

public class ReportPostOperator implements ICheckOperator {

    /**
     * This is the list owned by the adapter created in the constructor; updates mutate it in
     * place.
     */
    List<ComplainResponse.Data> dataList = new ArrayList<>();
    private RecyclerView.Adapter dataAdapter;
    private Context context;

    public ReportPostOperator(Context context) {
        this.context = context;
        this.dataAdapter = new ComplaintTieAdapter(R.layout.item_check_complaint_tie, dataList);
    }

    @Override
    public CheckType getCheckType() {
        return CheckType.CHECK_TYPE_REPORT_POST;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.complaint_tie_list);

    }

    @Override
    public void invokeContent(RecyclerView recyclerView) {
        recyclerView.setAdapter(dataAdapter);

    }

    @Override
    public void updateItemData(Object dataList, boolean isRefresh) {
        // The parameter named dataList hides the field, so the field is reached through this
        // below.
        List<ComplainResponse.Data> listResponse = transfer2RealData(dataList);
        if (null == listResponse) {
            return;
        }

        if (isRefresh) {
            this.dataList.clear();
        }
        this.dataList.addAll(listResponse);
        this.dataAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean needLoadMore(Object dataList) {
        // A page of 15 or more asks for more; a wrong type or a null result gives false.
        List<ComplainResponse.Data> listResponse = transfer2RealData(dataList);
        if (null == listResponse) {
            return false;
        }
        return listResponse.size() >= getPageSize();

    }

    /**
     * Returns the result list of a ComplainResponse, or null when the input is of another type or
     * the result is missing.
     */
    private List<ComplainResponse.Data> transfer2RealData(Object data) {
        if (!(data instanceof ComplainResponse)) {
            L.e("transfer error");
            return null;
        }
        ComplainResponse response = (ComplainResponse) data;

        if (null == response.result) {
            L.e("审核列表为空");
            return null;
        }

        return response.result;

    }

    @Override
    public boolean isEmptyData(Object dataList) {
        // Input of the wrong type, a null result or an empty result all count as empty.
        if (!(dataList instanceof ComplainResponse)) {
            L.e("transfer error");
            return true;
        }
        ComplainResponse response = (ComplainResponse) dataList;

        if (null == response.result || response.result.isEmpty()) {
            L.e("审核列表为空");
            return true;
        }

        return false;

    }

    @Override
    public int getPageSize() {
        // needLoadMore reads its threshold from here, so changing this value changes when another
        // page is requested.
        return 15;
    }
}
