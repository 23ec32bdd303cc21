/*
 * Side panel holding a date-range and goods filter for the host screen. Two text views open
 * DateTimerPicker dialogs, and each picker is given the other date. The picks are stored as
 * /Date(millis+0800)/ strings while the views show yyyy-MM-dd. Goods IDs and the first goods name
 * arrive through onActivityResult. The host reads and writes these through the getters and
 * setters, checks ISAllPickDate and calls clearData to reset.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.Calendar;

/**
 * 日期筛选右侧侧边栏
 * Title:AssetsWarehouseSliderViewFragment
 */
public class AssetsWarehouseSliderViewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult for the goods result.
     */
    private final short GetMaterialIDs = 99;

    /**
     * Shared by both pickers and only reset from a stored date, so with none stored a picker opens
     * at whatever cal last held.
     */
    private Calendar cal;
    private TextView tv_startDate;
    private TextView tv_endDate;
    private TextView tv_goods;

    //时间格式
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Null means not chosen; ISAllPickDate and the picker arguments test for null, not for an
     * empty string.
     */
    private String startDate = null;
    private  String endDate = null;

    //商品
    private String MaterialIDs;
    private String FirstName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        //获取跟布局，fragment固定用法
        View root = inflater.inflate(R.layout.fragment_assetswarehouse_slider,
                container, false);
        //创建View
        initView(root);

        return root;
    }

    /**
     * 创建View
     */
    private void initView(View view) {

        tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
            tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
        cal = Calendar.getInstance();

        tv_startDate.setOnClickListener(this);
            tv_endDate.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.tv_startDate:
                // 选择时间
                if (startDate != null) {
                        cal.setTime(DataUtils.getDate(startDate));
                }
                DateTimerPicker timePicker = new DateTimerPicker();
                // Passes -1, then the stored end date's millis or -1 when none is set, so the
                // start picker receives the end date. The end picker below mirrors this by passing
                // the start date first.
                timePicker.pickDate(getActivity(), cal,-1, endDate != null ? DataUtils.getDate(endDate)
                        .getTime() : -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_startDate.setText(DataUtils.getDateStrFormat(
                                calendar.getTime(), dateFormat));
                        // Example: millis 1000 is stored as /Date(1000+0800)/. DataUtils.getDate
                        // reads this form back when a picker reopens.
                        startDate = "/Date("
                                + calendar.getTime().getTime()
                                + "+0800)/";

                    }
                });
                break;
            case R.id.tv_endDate:
                // 选择时间
                if (endDate != null) {
                    cal.setTime(DataUtils.getDate(endDate));
                }
                DateTimerPicker timePicker1 = new DateTimerPicker();
                timePicker1.pickDate(getActivity(), cal,
                        startDate != null ? DataUtils.getDate(startDate)
                                .getTime() : -1, -1,
                        new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar calendar) {
                                tv_endDate.setText(DataUtils.getDateStrFormat(
                                        calendar.getTime(), dateFormat));
                                endDate = "/Date("
                                        + calendar.getTime().getTime()
                                        + "+0800)/";

                            }
                        });
                break;


        }
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;

    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    public String getEndDate() {
        return endDate;
    }


    public String getStartDate() {

        return startDate;
    }


    public String getMaterialIDs() {
        return MaterialIDs;
    }

    public void setMaterialIDs(String materialIDs) {
        MaterialIDs = materialIDs;
    }



    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * 判断开始日期和结束日期是否同时选择或同时不选
     */
    public boolean ISAllPickDate() {

        // Both set or both null is valid; one without the other shows a toast and returns false.
        if ((endDate == null && startDate == null) || (startDate != null && endDate != null)) {
            return true;
        } else {
            toastShow("开始日期和结束日期必须同时选择或者同时不选",Toast.LENGTH_SHORT);
            return false;
        }
    }


    public void clearData() {

        //重置 时间
        tv_endDate.setText("结束日期");
        tv_startDate.setText("开始日期");

        //重置 startDate endDate MaterialIDs FirstName
        endDate = null;
        startDate = null;
        MaterialIDs = null;
        // After this, getFirstName returns null rather than the initial empty string.
        FirstName = null;


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case GetMaterialIDs:

                // Only a RESULT_OK reply updates the fields; MaterialIDs keeps the comma-separated
                // string as returned.
                if (resultCode == getActivity().RESULT_OK) {
                    MaterialIDs = data.getStringExtra("RESULT_IDS");
                    FirstName = data.getStringExtra("RESULT_NAME");
                    MaterialIDs.split(",");
                }
                break;
        }

    }
}
