/*
 * A filter panel that collects an optional precinct and an optional start and end date for
 * acceptance time ("受理时间"). Tapping the precinct field opens SettingPrecinctActivity for a result.
 * Tapping a date field opens a DateTimerPicker, and each picker is given the other field's current
 * choice. A chosen date is kept twice: once as yyyy-MM-dd label text, and once as a
 * "/Date(millis+0800)/" string that the getters return. The host checks completeness with
 * ISAllPickDate and resets the panel with clearData.
 */
package com.brirador.wygljava.fragment.maintenanceVisa;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.Calendar;

/**
 * Function：筛选
 */
public class MaintenanceVisaSliderViewFragment extends BaseFragment
        implements View.OnClickListener {

    private TextView tv_endDate;
    private TextView tv_startDate;
    private TextView tv_date_name;
    private TextView tv_house;
    private Calendar cal;
    /**
     * Request code used to start the precinct screen, and matched again in onActivityResult.
     */
    private final int SELECTPRECINCT = 0x0A;
    private final short GetMaterialIDs = 0x63;
    /**
     * Used only for the label text; the stored date strings use the /Date(...)/ form instead.
     */
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Null means no date has been chosen. Otherwise it holds a "/Date(<millis>+0800)/" string,
     * which is handed to DataUtils.getDate when a picker reopens.
     */
    private String startDate = null;
    private String endDate = null;
    /**
     * Filled only from the "ResIDs" extra of a successful precinct result; it stays null until
     * then.
     */
    private String houseId = null;
    private String houseName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintenance_slider, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_house = view.findViewById(R.id.tv_house);
        tv_startDate = view.findViewById(R.id.tv_startDate);
        tv_endDate = view.findViewById(R.id.tv_endDate);
        tv_date_name = view.findViewById(R.id.tv_date_name);
        // One Calendar is shared by both pickers. When the field being opened has no stored date,
        // the picker starts from whatever date cal last held.
        cal = Calendar.getInstance();

        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_house.setOnClickListener(this);
        tv_date_name.setText("受理时间");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_house:
                Intent intent = new Intent(getActivity(),
                        SettingPrecinctActivity.class);
                // Extra flag passed to SettingPrecinctActivity with the precinct request.
                intent.putExtra("isSelectPrecinctDetail", true);
                startActivityForResult(intent, SELECTPRECINCT);
                break;
            case R.id.tv_startDate://开始日期
                // Moves cal to the stored start date, so the picker opens on the previous choice.
                if (this.startDate != null) {
                    cal.setTime(DataUtils.getDate(startDate));
                }
                DateTimerPicker dateTimerPicker = new DateTimerPicker();
                // The fourth argument is -1 when no end date is chosen, otherwise the end date's
                // epoch millis. The end picker passes the start date the same way, in the third
                // position.
                dateTimerPicker.pickDate(getActivity(), cal, -1, endDate != null ? DataUtils.getDate(endDate).getTime() : -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar cal) {
                        tv_startDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                        // Example: a picked time of 1600000000000 ms is stored as
                        // "/Date(1600000000000+0800)/". The "+0800" suffix is appended literally,
                        // whatever the device's time zone.
                        startDate = "/Date(" + cal.getTime().getTime() + "+0800)/";
                    }
                });
                break;
            case R.id.tv_endDate://结束日期
                if (this.endDate != null) {
                    cal.setTime(DataUtils.getDate(endDate));
                }
                DateTimerPicker dateTimerPicker2 = new DateTimerPicker();
                dateTimerPicker2.pickDate(getActivity(), cal, startDate != null ? DataUtils.getDate(startDate).getTime() : -1, -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar cal) {
                        tv_endDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                        endDate = "/Date(" + cal.getTime().getTime() + "+0800)/";
                    }
                });
                break;
        }
    }


    /**
     * Stores the string as given and does not update tv_startDate.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Stores the string as given and does not update tv_endDate.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getHouseId() {
        return houseId;
    }


    /**
     * Returns true when both dates are null or both are set. For example, a start date with no end
     * date shows the toast and returns false.
     */
    public boolean ISAllPickDate() {
        if ((endDate == null && startDate == null) ||
                (startDate != null && endDate != null)) {
            return true;
        }
        toastShow("开始日期和结束日期必须同时选择或者同时不选", Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Restores the placeholder labels and nulls every selection. houseName becomes null rather
     * than its initial "".
     */
    public void clearData() {
        tv_house.setText("请选择");
        tv_endDate.setText("结束日期");
        tv_startDate.setText("开始日期");
        endDate = null;
        startDate = null;
        houseId = null;
        houseName = null;
    }

    @Override
    public void onActivityResult(int requestCode, int mResultCode, Intent data) {
        super.onActivityResult(requestCode, mResultCode, data);
        // Reacts only to the precinct request code with result code 1. On that path, data is
        // dereferenced without a null check.
        if (requestCode == SELECTPRECINCT && mResultCode == 1) {
            houseId = data.getStringExtra("ResIDs");
            houseName = data.getStringExtra("ResNamesDetail");
            tv_house.setText(houseName);
        }
    }
}
