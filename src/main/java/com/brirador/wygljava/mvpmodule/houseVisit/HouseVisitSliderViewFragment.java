/*
 * Extends the maintenance filter panel with a visit-status row. The inherited layout is built
 * first and its date label is renamed. A tappable TextView is then appended, and its index into
 * STATUS chooses the filter. Callers read the choice through getSurveyStatus, and clearData resets
 * both the inherited fields and the status.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.fragment.maintenanceVisa.MaintenanceVisaSliderViewFragment;

/**
 * 走访筛选: house and visit dates as the maintenance filter has them, and the visit status
 * (全部, 未拜访, 已拜访; a tap moves to the next).
 */
public class HouseVisitSliderViewFragment extends MaintenanceVisaSliderViewFragment {

    /**
     * Index 0 is the empty string, which means no status filter and is shown as 全部.
     */
    private static final String[] STATUS = {"", "未拜访", "已拜访"};
    private int statusIndex = 0;
    private TextView tvSurveyStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_date_name)).setText("拜访时间");
        tvSurveyStatus = new TextView(getActivity());
        // Copies the house row's minimum height so the new row matches the inherited rows.
        tvSurveyStatus.setMinHeight(((TextView) view.findViewById(R.id.tv_house)).getMinHeight());
        tvSurveyStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through 0, 1, 2, then back to 0.
                statusIndex = (statusIndex + 1) % STATUS.length;
                showStatus();
            }
        });
        ((LinearLayout) view).addView(tvSurveyStatus);
        showStatus();
        return view;
    }

    private void showStatus() {
        tvSurveyStatus.setText("拜访状态：" + (statusIndex == 0 ? "全部" : STATUS[statusIndex]));
    }

    public String getSurveyStatus() {
        return STATUS[statusIndex];
    }

    @Override
    public void clearData() {
        super.clearData();
        statusIndex = 0;
        showStatus();
    }
}
