/*
 * Collects warehouse search criteria in a side panel: a goods selection returned by
 * WarehouseSelectGoodsMainActivity and two date ranges, startDate/endDate and the pair ending in
 * Finish. Tapping a date label opens DateTimerPicker, bounded by the other end of the same range.
 * The pick is stored as a "/Date(millis+0800)/" string, while the label shows yyyy-MM-dd. The host
 * reads values through the getters, calls ISAllPickDate to check that each range is complete or
 * empty, and calls clearData to reset.
 */
package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.Calendar;

public class SliderViewWarehouseFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_goods,tv_startDate,
            tv_endDate,
            tv_startDate_finish,
            tv_endDate_finish,
            tv_store_date,
            tv_store_date_finish;

    private LinearLayout ll_type;
    private LinearLayout ll_store_date_finish;

    /**
     * Request code for the goods selection activity; onActivityResult matches on it.
     */
    private final short GetMaterialIDs = 99;
    /**
     * Shared by all four pickers. It is set to a stored date only when that date exists; otherwise
     * it keeps whatever value it last held.
     */
    private Calendar cal;

    private String dateFormat = "yyyy-MM-dd";

    /**
     * Each date is null when unset, otherwise a "/Date(...)/" string built in onClick or passed to
     * a setter. ISAllPickDate tests these for null.
     */
    private String startDate = null;//开始日期
    private String endDate = null;//结束日期
    private String startDateFinish = null;//开始日期
    private String endDateFinish = null;//结束日期

    /**
     * Comma-separated ids returned by the goods activity; null after clearData.
     */
    private String MaterialIDs;
    private String FirstName = "";
    /**
     * Read only in initView, so a change after the view exists has no effect until the view is
     * rebuilt.
     */
    private boolean isShow = true;

    public SliderViewWarehouseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider_warehouse, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_goods = (TextView) view.findViewById(R.id.tv_goods);
        tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
        tv_startDate_finish = (TextView) view.findViewById(R.id.tv_startDate_finish);
        tv_endDate_finish = (TextView) view.findViewById(R.id.tv_endDate_finish);

        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        tv_store_date = (TextView) view.findViewById(R.id.tv_store_date);
        ll_store_date_finish = (LinearLayout) view.findViewById(R.id.ll_store_date_finish);
        tv_store_date_finish = (TextView) view.findViewById(R.id.tv_store_date_finish);

        // With the type row hidden, the store-date label is retitled as a general time range.
        if (!isShow) {
            ll_type.setVisibility(View.GONE);
            tv_store_date.setText("时间范围");
        }

        cal = Calendar.getInstance();
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_startDate_finish.setOnClickListener(this);
        tv_endDate_finish.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The end picker is bounded below by the start date when one is set; -1 is passed when
            // that end is unset. The pick is kept both as the label text and as the serialized
            // string with a fixed +0800 suffix. For example, a pick at millis 1000 is stored as
            // "/Date(1000+0800)/".
            case R.id.tv_endDate:
                //结束日期
                if (null != endDate)
                    cal.setTime(DataUtils.getDate(endDate));
                DateTimerPicker clickEndDateUtils = new DateTimerPicker();
                clickEndDateUtils.pickDate(getActivity(), cal, ((null != startDate) ? DataUtils.getDate(startDate).getTime() : -1), -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_endDate.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                        String date = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                        endDate = date;
                    }
                });
                break;

            // Same as the end date case, but for the second range.
            case R.id.tv_endDate_finish:
                //结束日期
                if (null != endDateFinish)
                    cal.setTime(DataUtils.getDate(endDateFinish));
                DateTimerPicker clickEndDateFinishUtils = new DateTimerPicker();
                clickEndDateFinishUtils.pickDate(getActivity(), cal, ((null != startDateFinish) ? DataUtils.getDate(startDateFinish).getTime() : -1), -1, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_endDate_finish.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                        String date = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                        endDateFinish = date;
                    }
                });
                break;

            // The result returns in onActivityResult under GetMaterialIDs.
            case R.id.tv_goods:
                startActivityForResult(new Intent(getActivity(), WarehouseSelectGoodsMainActivity.class), GetMaterialIDs);
                break;

            // Mirror of the end date case: the start picker is bounded above by the end date when
            // one is set.
            case R.id.tv_startDate:
                //开始日期
                if (null != startDate)
                    cal.setTime(DataUtils.getDate(startDate));
                DateTimerPicker clickStartDateUtils = new DateTimerPicker();
                clickStartDateUtils.pickDate(getActivity(), cal, -1, ((null != endDate) ? DataUtils.getDate(endDate).getTime() : -1), new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_startDate.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                        String date = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                        startDate = date;
                    }
                });
                break;

            case R.id.tv_startDate_finish:
                //开始日期
                if (null != startDateFinish)
                    cal.setTime(DataUtils.getDate(startDateFinish));
                DateTimerPicker clickStartDateFinishUtils = new DateTimerPicker();
                clickStartDateFinishUtils.pickDate(getActivity(), cal, -1, ((null != endDateFinish) ? DataUtils.getDate(endDateFinish).getTime() : -1), new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_startDate_finish.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                        String date = "/Date(" + calendar.getTime().getTime() + "+0800)/";
                        startDateFinish = date;
                    }
                });
                break;
        }
    }

    /**
     * Must be called before onCreateView, because initView reads the flag once.
     */
    public void setLlTypeIsShow(boolean isShow) {
        this.isShow = isShow;
    }


    /**
     * Setters take the serialized form; onClick later passes it to DataUtils.getDate to preset the
     * picker.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDateFinish() {
        return startDateFinish;
    }

    public void setStartDateFinish(String startDateFinish) {
        this.startDateFinish = startDateFinish;
    }

    public String getEndDateFinish() {
        return endDateFinish;
    }

    public void setEndDateFinish(String endDateFinish) {
        this.endDateFinish = endDateFinish;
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
     * When ll_store_date_finish is GONE, only the first range is checked, and it is valid if both
     * ends are set or both are null. Otherwise each range must be complete or empty on its own.
     * For example, both first-range dates set with only startDateFinish set fails and shows the
     * toast. Needs the view to exist.
     */
    public boolean ISAllPickDate() {
        if (ll_store_date_finish.getVisibility() == View.GONE) {
            if (((null == endDate) && (null == startDate)) ||
                    (null != startDate && null != endDate)) {
                return true;
            } else {
                toastShow("开始日期和结束日期必须同时选择或者同时不选", Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            // && binds tighter than ||, so each line is one allowed combination: both ranges
            // empty, both complete, only the first complete, or only the second complete.
            if (((null == endDate) && (null == startDate)) && ((null == endDateFinish) && (null == startDateFinish)) ||
                    (null != endDate && null != startDate && (null != endDateFinish) && (null != startDateFinish)) ||
                    (null != endDate && null != startDate && (null == endDateFinish) && (null == startDateFinish)) ||
                    ((null == endDate) && (null == startDate)) && (null != endDateFinish) && (null != startDateFinish)
                    ) {
                return true;
            } else {
                toastShow("开始日期和结束日期必须同时选择或者同时不选", Toast.LENGTH_SHORT);
                return false;
            }
        }
    }

    /**
     * Resets labels to their placeholders and every value to null. FirstName becomes null rather
     * than its initial empty string.
     */
    public void clearData() {
        tv_goods.setText("请选择");
        tv_endDate.setText("结束日期");
        tv_startDate.setText("开始日期");
        tv_endDate_finish.setText("结束日期");
        tv_startDate_finish.setText("开始日期");
        endDate = null;
        startDate = null;
        endDateFinish = null;
        startDateFinish = null;
        MaterialIDs = null;
        FirstName = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GetMaterialIDs://点击选择商品
                // The activity returns RESULT_IDS as comma-separated ids, plus RESULT_NAME. The
                // label counts the ids: for example, "a,b,c" with name X reads X等3件商品.
                if (getActivity().RESULT_OK == resultCode) {
                    MaterialIDs = data.getStringExtra("RESULT_IDS");
                    FirstName = data.getStringExtra("RESULT_NAME");
                    String[] ids = MaterialIDs.split(",");
                    tv_goods.setText(FirstName + "等" + ids.length + "件商品");
                }
                break;
            default:
                break;
        }
    }
}
