/*
 * Filter panel for the audit list, holding its choices in one DataE object. Each row opens a
 * picker: the department screen (which returns a result) or a date dialog. The pick is written
 * into data, and bind then redraws all three rows. setData replaces data from JSON and getData
 * returns the same object, so the chosen filter can be saved and restored as JSON.
 */
package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;

import java.util.Calendar;

/**
 * 稽核列表的筛选条件: 被稽核部门与计划整改期间 (点选部门、开始与结束日期)
 */
public class FilterSliderViewAuditListFragment extends FilterSliderViewBaseFragment<FilterSliderViewAuditListFragment.DataE> {
    private static final int SELECT_DEPARTMENT = 1;
    private DataE data = new DataE();
    private TextView txvDepartment, txvStartDate, txvEndDate;

    /**
     * The field names are public and capitalised as given, and setData fills them by name from the
     * JSON.
     */
    public static class DataE {
        public long DepartmentID;
        public String DepartmentName;
        public String StartDate;
        public String EndDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        txvDepartment = addRow(root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes IsAllowNoChoice as true to the department screen.
                startActivityForResult(new Intent(getActivity(), DepartmentSelectActivity.class).putExtra("IsAllowNoChoice", true), SELECT_DEPARTMENT);
            }
        });
        txvStartDate = addRow(root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        txvEndDate = addRow(root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        bind();
        return root;
    }

    private TextView addRow(LinearLayout root, View.OnClickListener listener) {
        TextView txv = new TextView(getActivity());
        // Gives 12 dp of padding on every side; at density 3 that is 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        txv.setPadding(pad, pad, pad, pad);
        txv.setOnClickListener(listener);
        root.addView(txv);
        return txv;
    }

    private void pickDate(final boolean isStart) {
        // The picker is given the current time as its starting calendar.
        new DateTimerPicker().pickDate(getActivity(), Calendar.getInstance(), -1, -1, new DateTimerPicker.OnSelectedDateListener() {
            @Override
            public void onSelected(Calendar cal) {
                String date = DataUtils.getDateStrFormat(cal.getTime(), "yyyy-MM-dd");
                if (isStart) data.StartDate = date;
                else data.EndDate = date;
                bind();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or any other result leaves the department unchanged.
        if (requestCode == SELECT_DEPARTMENT && resultCode == Activity.RESULT_OK) {
            String id = intent.getStringExtra("DepartmentID");
            // An empty id stores 0. A non-numeric id makes parseLong throw NumberFormatException.
            data.DepartmentID = TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
            data.DepartmentName = intent.getStringExtra("DepartmentName");
            bind();
        }
    }

    private void bind() {
        // setData may run before onCreateView has created the rows. In that case the values are
        // shown by the bind call at the end of onCreateView.
        if (txvDepartment == null) {
            return;
        }
        txvDepartment.setText("部门: " + (TextUtils.isEmpty(data.DepartmentName) ? "全部" : data.DepartmentName));
        txvStartDate.setText("开始日期: " + (data.StartDate == null ? "" : data.StartDate));
        txvEndDate.setText("结束日期: " + (data.EndDate == null ? "" : data.EndDate));
    }

    @Override
    public void setData(String jsonString) {
        // An empty string resets the filter to a blank DataE.
        data = TextUtils.isEmpty(jsonString) ? new DataE() : JSON.parseObject(jsonString, DataE.class);
        bind();
    }

    @Override
    public Object getData() {
        // The live object is returned, so any change the caller makes alters this filter.
        return data;
    }
}
