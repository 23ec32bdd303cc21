/*
 * Provides the date-range panel of a filter slider: tapping either label opens a date wheel, and
 * the chosen day is shown as yyyy-MM-dd. The chosen day's milliseconds are also kept as a bound
 * for the other picker. confirmFilter copies both label texts into the hosting
 * EquipMaintainPlanHistoryActivity, which uses them as query arguments. clearData empties the
 * labels, the bounds and the activity's fields. Views are bound with ButterKnife in onCreateView
 * and released in onDestroy, so the label fields are only usable between those calls.
 */
package com.brirador.wygljava.activity.equip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderViewBaseFragment;

import java.util.Date;

/**
 * 开始日期，结束日期
 */
public class EquipMaintainPlanFilterFragment extends FilterSliderViewBaseFragment {
    @BindView(R.id.tv_begin_date)
    TextView tvBeginDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    /**
     * Milliseconds of the chosen begin and end days, 0 until a day is picked or after clearData.
     * mMinDate becomes the lower bound of the end picker and mMaxDate the upper bound of the begin
     * picker.
     */
    private long mMinDate, mMaxDate;

    private Unbinder mUnbinder;
    private View mRootView;

    public EquipMaintainPlanFilterFragment() {
        // Required empty public constructor
    }

    /**
     * Both filter-slider hooks are empty, because the dates leave this fragment only through
     * confirmFilter.
     */
    @Override
    public void setData(String jsonString) {

    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_equip_maintain_plan_filter, container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the label fields and detaches the click listeners set by the binding. A second
        // unbind call throws, so this must run only once per bound view.
        mUnbinder.unbind();
    }

    @OnClick({R.id.tv_begin_date, R.id.tv_end_date})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_date:
                showTimePicker(true);
                break;
            case R.id.tv_end_date:
                showTimePicker(false);
                break;
            default:
                break;
        }
    }

    private void showTimePicker(final boolean isBegin) {
        final Date currentDate = new Date();
        Date selectedDate = getSelectedDate(0);
        Date defaultDate = isBegin && selectedDate != null ? selectedDate : currentDate;
        long initTime = selectedDate != null ? selectedDate.getTime() : defaultDate.getTime();

        // Each picker is bounded by the other side's stored day. For example, after an end day is
        // chosen, the begin picker gets maxDate equal to that day's milliseconds and a minDate of
        // 0.
        long minDate = isBegin ? 0 : mMinDate;
        long maxDate = isBegin ? mMaxDate : 0;
        String title = isBegin ? "开始日期" : "结束日期";
        DateTimerWheelPicker.showDatePicker(getActivity(), title, initTime, minDate, maxDate, new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                try {

                    Date date = new Date(millseconds);
                    if (isBegin) {
                        // Stores the raw milliseconds returned by the wheel, while the label shows
                        // only the formatted date.
                        mMinDate = millseconds;
                        tvBeginDate.setText(DataUtils.getDateStrFormat(date, "yyyy-MM-dd"));
                    } else {
                        mMaxDate = millseconds;
                        tvEndDate.setText(DataUtils.getDateStrFormat(date, "yyyy-MM-dd"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Date getSelectedDate(int pos) {
        String str = (pos == 0 ? tvBeginDate : tvEndDate).getText().toString().trim();
        // The shown text is not parsed, so the picker always starts from the current date
        return null;
    }


    /*--- 按钮操作 ---*/

    /**
     * 将选中的过滤日期写入当前页面
     */
    public void confirmFilter() {

        // Requires the fragment to be hosted by EquipMaintainPlanHistoryActivity, since any other
        // host makes this cast throw ClassCastException. Empty labels are copied as empty strings,
        // which loadDate then turns into null.
        EquipMaintainPlanHistoryActivity activity = ((EquipMaintainPlanHistoryActivity) getActivity());
        activity.mBeginDate = tvBeginDate.getText().toString().trim();
        activity.mEndDate = tvEndDate.getText().toString().trim();
    }

    /**
     * 清空控件数据
     */
    public void clearData() {
        EquipMaintainPlanHistoryActivity activity = ((EquipMaintainPlanHistoryActivity) getActivity());
        activity.mBeginDate = "";
        activity.mEndDate = "";

        tvBeginDate.setText("");
        tvEndDate.setText("");
        // Clears only the filter state; the activity's list is reloaded only when the done button
        // runs confirmFilter and loadDate.
        mMinDate = mMaxDate = 0;
    }

}
