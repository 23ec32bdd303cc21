/*
 * Holds the filter inputs for an arrears search: a start date, an end date and a set of goods.
 * Tapping a date label opens a DateTimerPicker seeded from a shared Calendar, and each selection
 * updates the label and stores the date as a "/Date(millis+0800)/" string. Tapping the goods label
 * starts AssetsWarehouseAssetsListActivity for a result, and onActivityResult stores the returned
 * IDs and name and writes a summary into the label. A host reads the values through the getters,
 * checks the date pair with ISAllPickDate and resets everything with clearData.
 */
package com.brirador.wygljava.fragment.arrears;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAssetsListActivity;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.Calendar;

public class ArrearsSliderViewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One Calendar, created in initView, is reused by both pickers; a date is copied into it only
     * when that date is already set, so otherwise it keeps whatever time it last held.
     */
    private Calendar cal;
    private TextView tv_goods, tv_startDate, tv_endDate;
    /**
     * Request code for the goods picker, matched in onActivityResult.
     */
    private final short GetMaterialIDs = 99;
    private String dateFormat = "yyyy-MM-dd";
    /**
     * The two dates hold "/Date(...)/" strings, not the yyyy-MM-dd text shown in the labels;
     * MaterialIDs holds the comma-separated IDs returned by the goods picker.
     */
    private String startDate = null, endDate = null, MaterialIDs, FirstName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arrears_slider, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_goods = (TextView) view.findViewById(R.id.tv_goods);
        tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
        cal = Calendar.getInstance();
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_startDate://开始日期
                // Seeds the picker with the start date already chosen, if any.
                if (startDate != null) {
                    cal.setTime(DataUtils.getDate(startDate));
                }
                DateTimerPicker StartDataPicker = new DateTimerPicker();
                // Passes -1 as the third argument and, as the fourth, the end date's epoch
                // milliseconds, or -1 when no end date is set.
                StartDataPicker.pickDate(getActivity(), cal, -1, endDate != null ? DataUtils.getDate(endDate).getTime() : -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_startDate.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                        // A selection at 1500000000000 ms is stored as
                        // "/Date(1500000000000+0800)/"; the +0800 offset is a literal, not taken
                        // from the device zone.
                        startDate = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                    }
                });
                break;
            case R.id.tv_endDate://结束日期
                if (endDate != null) {
                    cal.setTime(DataUtils.getDate(endDate));
                }
                DateTimerPicker EndDataPicker = new DateTimerPicker();
                // Mirrors the start case: the third argument carries the start date's epoch
                // milliseconds, or -1 when none is set, and the fourth is -1.
                EndDataPicker.pickDate(getActivity(), cal, startDate != null ? DataUtils.getDate(startDate).getTime() : -1, -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_endDate.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                        endDate = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                    }
                });
                break;

            case R.id.tv_goods://选择商品
                Intent intent = new Intent();
                intent.setClass(getActivity(), AssetsWarehouseAssetsListActivity.class);
                // Sends TYPE 4 to the list activity; the answer comes back through
                // onActivityResult with request code GetMaterialIDs.
                intent.putExtra("TYPE", 4);
                startActivityForResult(intent, GetMaterialIDs);
                break;
        }
    }

    /**
     * 设置开始日期
     */
    public void setStartDate(String startDate) {
        // Only the field changes; the label text keeps whatever it showed before.
        this.startDate = startDate;
    }

    /**
     * 设置结束日期
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * 获取结束日期
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * 获取开始日期
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 获取物品ID
     */
    public String getMaterialIDs() {
        return MaterialIDs;
    }

    /**
     * 设置物品ID
     */
    public void setMaterialIDs(String materialIDs) {
        MaterialIDs = materialIDs;
    }

    /**
     * 获取物品名称
     */
    public String getFirstName() {
        return FirstName;
    }

    /**
     * 设置物品名称
     */
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * 检查开始日期和结束日期是否同时选择或同时不选
     */
    public boolean ISAllPickDate() {
        // Returns true when both dates are null or both are set; one date on its own shows a toast
        // and returns false.
        if ((endDate == null && startDate == null) || (startDate != null && endDate != null)) {
            return true;
        } else {
            toastShow("开始日期和结束日期必须同时选择或者同时不选", Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * 清空搜索条件
     */
    public void clearData() {
        tv_goods.setText("请选择");
        tv_endDate.setText("结束日期");
        tv_startDate.setText("开始日期");
        // After this, ISAllPickDate returns true, and getFirstName returns null rather than the
        // initial empty string.
        startDate = endDate = MaterialIDs = FirstName = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GetMaterialIDs:
                // Only RESULT_OK updates the selection; a cancelled pick keeps the earlier IDs and
                // label.
                if (resultCode == getActivity().RESULT_OK) {
                    MaterialIDs = data.getStringExtra("RESULT_IDS");
                    FirstName = data.getStringExtra("RESULT_NAME");
                    // The count comes from splitting on commas, so "a,b,c" gives 3; split drops
                    // trailing empty pieces, so "a,b," gives 2.
                    String Length[] = MaterialIDs.split(",");
                    tv_goods.setText(FirstName + "等" + Length.length + "件商品");
                }
                break;
        }
    }
}
