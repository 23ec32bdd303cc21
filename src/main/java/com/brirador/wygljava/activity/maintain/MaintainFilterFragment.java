/*
 * Builds the filter panel for the maintenance list in code: two radio groups and two date fields
 * stacked in a vertical LinearLayout. confirmFilter copies the choices onto the hosting
 * MaintainListActivity's fields. clearData and setData reset the panel to "全部" and empty dates.
 * The radio button ids double as indexes into the value arrays, so each label array and its value
 * array must keep the same length and order.
 */
package com.brirador.wygljava.activity.maintain;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderViewBaseFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * 设备保养列表的筛选: 状态(全部/未完成/已完成)、完成情况(全部/正常/异常)与计划起止日期;
 * confirmFilter 把所选条件写入 MaintainListActivity
 */
public class MaintainFilterFragment extends FilterSliderViewBaseFragment {
    private static final String[] STATUS = {"全部", "未完成", "已完成"};
    /**
     * Parallel to STATUS. Index 0 is null, meaning no status filter; the other entries are the
     * list activity's status constants.
     */
    private static final Integer[] STATUS_VALUE = {null, MaintainListActivity.STATUS_NEW, MaintainListActivity.STATUS_FINISH};
    private static final String[] FINISH = {"全部", "正常", "异常"};
    private static final Integer[] FINISH_VALUE = {null, MaintainListActivity.FINISH_STATUS_NORMAL, MaintainListActivity.FINISH_STATUS_ERROR};

    private RadioGroup rgStatus, rgFinish;
    private TextView tvBeginDate, tvEndDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        rgStatus = group(root, "状态", STATUS);
        rgFinish = group(root, "完成情况", FINISH);
        tvBeginDate = dateView(root, "计划开始日期");
        tvEndDate = dateView(root, "计划结束日期");
        return root;
    }

    private RadioGroup group(LinearLayout root, String title, String[] names) {
        TextView tv = new TextView(getActivity());
        tv.setText(title);
        root.addView(tv);
        RadioGroup group = new RadioGroup(getActivity());
        group.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < names.length; i++) {
            RadioButton rb = new RadioButton(getActivity());
            // Ids start at 1, so button i gets id i + 1, and confirmFilter subtracts 1 to index
            // the value arrays. With three labels the ids are 1, 2 and 3, so checking "已完成" (id 3)
            // selects STATUS_VALUE[2].
            rb.setId(i + 1);
            rb.setText(names[i]);
            group.addView(rb);
        }
        // Preselects the first button, "全部", so each group starts with a checked id and
        // confirmFilter's first index is 0.
        group.check(1);
        root.addView(group);
        return group;
    }

    private TextView dateView(LinearLayout root, final String hint) {
        final TextView tv = new TextView(getActivity());
        tv.setHint(hint);
        // Converts 45 dp to pixels with the screen density; at density 3.0 this gives 135 px.
        tv.setMinHeight((int) (45 * getResources().getDisplayMetrics().density));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on a date already chosen.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are 0-based, hence month + 1: month index 2 and day 5
                        // become "03" and "05". Locale.CHINA keeps the digits ASCII.
                        tv.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        root.addView(tv);
        return tv;
    }

    /** 所选条件写入保养列表 */
    public void confirmFilter() {
        MaintainListActivity activity = (MaintainListActivity) getActivity();
        // Writes nothing when the panel was never built, because the groups exist only after
        // onCreateView.
        if (activity == null || rgStatus == null) {
            return;
        }
        // The checked id minus 1 is the index. With the first button checked this reads
        // STATUS_VALUE[0], which is null.
        activity.mStatus = STATUS_VALUE[rgStatus.getCheckedRadioButtonId() - 1];
        activity.mFinishStatus = FINISH_VALUE[rgFinish.getCheckedRadioButtonId() - 1];
        // Dates are passed as the shown text: "yyyy-MM-dd", or an empty string when unset.
        activity.mPlanBeginDate = tvBeginDate.getText().toString();
        activity.mPlanEndDate = tvEndDate.getText().toString();
    }

    public void clearData() {
        // Does nothing before onCreateView; rgStatus being set stands for all four views being
        // built.
        if (rgStatus != null) {
            rgStatus.check(1);
            rgFinish.check(1);
            tvBeginDate.setText("");
            tvEndDate.setText("");
        }
    }

    @Override
    public void setData(String jsonString) {
        // The JSON argument is ignored; any setData call just resets the filter.
        clearData();
    }

    @Override
    public Object getData() {
        // Returns null; the choices reach the list only through confirmFilter.
        return null;
    }
}
