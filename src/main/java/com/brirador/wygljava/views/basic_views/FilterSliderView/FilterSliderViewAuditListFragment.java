package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

/**
 * 稽核列表的筛选条件: 被稽核部门与计划整改期间
 */
public class FilterSliderViewAuditListFragment extends FilterSliderViewBaseFragment<FilterSliderViewAuditListFragment.DataE> {
    private DataE data = new DataE();
    private TextView txvSummary;

    public static class DataE {
        public long DepartmentID;
        public String DepartmentName;
        public String StartDate;
        public String EndDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        txvSummary = new TextView(getActivity());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        txvSummary.setPadding(pad, pad, pad, pad);
        bind();
        return txvSummary;
    }

    private void bind() {
        if (txvSummary == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("部门: ").append(TextUtils.isEmpty(data.DepartmentName) ? "全部" : data.DepartmentName);
        sb.append("\n期间: ").append(data.StartDate == null ? "" : data.StartDate).append(" ~ ").append(data.EndDate == null ? "" : data.EndDate);
        txvSummary.setText(sb);
    }

    @Override
    public void setData(String jsonString) {
        data = TextUtils.isEmpty(jsonString) ? new DataE() : JSON.parseObject(jsonString, DataE.class);
        bind();
    }

    @Override
    public Object getData() {
        return data;
    }
}
