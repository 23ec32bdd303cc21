/*
 * Shows a full-screen drop-down where the user picks a date range, either from a grid of preset
 * ranges or, when custom editing is enabled, by setting each end with a wheel date picker. The
 * begin and end text views hold the working range: choosing a preset writes its dates into them,
 * and every read (confirm, picker limits, stored selection) parses them back at day precision,
 * with "-" standing for no date. Confirming stores that pair and reports it to the listener
 * together with the preset name. Each later show re-highlights the preset whose dates match the
 * stored pair, or shows the pair as a custom range.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentDatePopWindow extends Solve7PopupWindow {
    /**window弹出的view*/
    private View contentView;
    /**
     * Kept as an Activity because the custom picker casts it to FragmentActivity, so custom
     * editing needs a FragmentActivity host.
     */
    private Activity context;
    //可以试用的下拉日期选项
    private List<RecentDateE> lstDate;
    private DateAdapter adpDate;

    private OnConfirmListener listener;

    private LinearLayout lnlWindow;
    private LinearLayout lnlContent;
    private TextView txvAction;
    private TextView txvName;
    private TextView txvBeginDate;//起始日期
    private TextView txvEndDate;//终止日期
    private FullSizeGridView gvDate;
    /**
     * Last confirmed or programmatically selected range; showPopupWindow restores it on every
     * opening, so edits that were not confirmed are discarded.
     */
    private Date lastSelectedBeginDate;
    private Date lastSelectedEndDate;
    private String dateName;
    private boolean isCanCustom;//是否支持自定义日期

    public RecentDatePopWindow(Activity context, String dateName) {
        super(context);
        init(context, dateName, false);
    }

    public RecentDatePopWindow(Activity context, String dateName, boolean isCanCustom) {
        super(context);
        init(context, dateName, isCanCustom);
    }

    /**
     * The three steps must run in this order: the lookups in initView need contentView, initView
     * reads dateName and isCanCustom, and initData attaches the adapter to the grid that initView
     * found.
     */
    private void init(Activity context, String dateName, boolean isCanCustom){
        contentView = LayoutInflater.from(context).inflate(R.layout.basic_pop_window_recent_date,null);
        this.context = context;
        this.dateName = dateName;
        this.isCanCustom = isCanCustom;

        initPopWindow();
        initView();
        initData();
    }

    /**
     * Acts as a toggle: a call while the window is shown closes it instead of reopening it.
     */
    public void showPopupWindow(View v){
        if(!isShowing()){
            super.showAsDropDown(v);//窗口下拉显示

            matchSelected(lastSelectedBeginDate, lastSelectedEndDate);
        } else{
            dismiss();
        }
    }

    public void dismissPopupWindow(){
        if(isShowing()) dismiss();
    }

    /**
     * The adapter writes the preset's dates into the text views, and they are read back so the
     * stored range equals what is displayed; an out-of-range position clears the selection and
     * stores two nulls.
     */
    public void setSelectedPosition(int position){
        if(adpDate != null){
            adpDate.setSelected(position);
            lastSelectedBeginDate = getSelectedDate(0);
            lastSelectedEndDate = getSelectedDate(1);
        }
    }

    /**
     * 选中与指定时间段相对应的日期
     * @param beginDate
     * @param endDate
     */
    public void matchSelected(Date beginDate, Date endDate){
        // Comparison goes through the formatted yyyy-MM-dd strings, so times of day are ignored
        // and a preset whose end carries a time matches any end date on that same day. The first
        // matching preset in list order wins.
        boolean isFound = false;
        int index = -1;
        for(index = 0; index<lstDate.size(); index++){
            Date beginDateT = lstDate.get(index).BeginDate;
            Date endDateT   = lstDate.get(index).EndDate;
            if(getDateStr(beginDateT).equals(getDateStr(beginDate))
                    && getDateStr(endDateT).equals(getDateStr(endDate))){
                isFound = true;
                break;
            }
        }

        // When the loop runs out without a break, index equals lstDate.size(), so it is reset to
        // mark no match.
        if(!isFound)index = -1;
        // setDate leaves the adapter selection untouched, so the preset highlight is cleared first.
        if(index < 0){
            //未找到，则设置选中为"",用自定义的值显示起始日期和终止日期
            adpDate.setSelected(-1);
            // setSelected(-1) has just set both fields to "-", so this writes the requested range
            // back; a null date shows as "-".
            setDate(beginDate, endDate);
        } else
            setSelectedPosition(index);
    }

    /**
     * Type 0 reads the begin field and any other value reads the end field; "-" yields null, as
     * for the start of the open-ended 历年 preset.
     */
    public Date getSelectedDate(int type){
        String strDate = (type == 0 ? txvBeginDate : txvEndDate).getText().toString().trim();
        return "-".equals(strDate) ? null : DataUtils.getDate(strDate, "yyyy-MM-dd");
    }

    /**
     * Returns null when no preset is highlighted, which is how a custom range is reported to the
     * listener.
     */
    public String getSelectedName(){
        int selectedPosition = adpDate.getSelectedPosition();
        if(selectedPosition >= 0 && selectedPosition < lstDate.size()){
            return lstDate.get(selectedPosition).Name;
        }
        return null;
    }

    public void setOnConfirmListener(OnConfirmListener listener){
        this.listener = listener;
    }

    private void initPopWindow() {
        //设置PopupWindow的View
        setContentView(contentView);
        //设置PopupWindow弹出窗体的宽
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Lets the full-size window extend past the screen edges instead of being clipped to them.
        setClippingEnabled(false);
        //改变软键盘模式 滑动向上 set 顶起输入框
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置PopupWindow可获得焦点
        setFocusable(true);
        //设置PopupWindow可点击
        setOutsideTouchable(true);
        // 刷新状态
        update();
        // 实例化一个Drawable,主要防止点击其他区域PopupWindow不消失
        ColorDrawable dw = new ColorDrawable(0x00);
        //为PopupWindow设置背景
        setBackgroundDrawable(dw);
        //PopupWindow弹出和消失的动画效果
        setAnimationStyle(R.style.anim_pop_window);
    }
    private void initView() {
        lnlWindow = contentView.findViewById(R.id.lnlWindow);
        lnlContent = contentView.findViewById(R.id.lnlContent);
        txvAction = contentView.findViewById(R.id.txvAction);
        txvName = contentView.findViewById(R.id.txvName);
        txvBeginDate = contentView.findViewById(R.id.txvBeginDate);
        txvEndDate = contentView.findViewById(R.id.txvEndDate);

        gvDate = (FullSizeGridView) contentView.findViewById(R.id.gvDate);

        // A null or empty name hides the label, so its "null: " text is never visible.
        txvName.setVisibility(TextUtils.isEmpty(dateName) ? View.GONE : View.VISIBLE);
        txvName.setText(dateName + ": ");

        // Without custom editing the date fields lose their background, and the click handlers
        // below ignore taps.
        if(!isCanCustom){
            txvBeginDate.setBackgroundResource(0);
            txvEndDate.setBackgroundResource(0);
        }

        /** 起始时间文本框点击事件 **/
        txvBeginDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义起始时间
                if(isCanCustom)selectCustomDate(true);
            }
        });

        /** 终止时间文本框点击事件 **/
        txvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义终止时间
                if(isCanCustom)selectCustomDate(false);
            }
        });

        /** 操作按钮点击事件 **/
        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm re-reads the displayed fields rather than the adapter, so a custom range
                // and a preset are reported the same way.
                lastSelectedBeginDate = getSelectedDate(0);
                lastSelectedEndDate = getSelectedDate(1);
                if(listener != null) listener.confirm(getSelectedName(), lastSelectedBeginDate, lastSelectedEndDate);
                dismissPopupWindow();
            }
        });

        // lnlWindow is the outer layout filling the whole window, so tapping it dismisses without
        // confirming.
        lnlWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }
    /**
     * Presets are added in display order, and their list indices are the grid positions used by
     * setSelected and matchSelected. Each range end taken from DataUtils lies one second before
     * the returned instant; 次年 starts exactly at the instant that 本年's end is derived from, and 历年
     * has no start.
     */
    private void initData(){
        lstDate = new ArrayList<>();

        addRecentDateByDays("今日", 0);
        addRecentDateByDays("1周内", 7);
        addRecentDateByMonths("1个月内", 1);
        addRecentDateByMonths("3个月内", 3);
        addRecentDateByMonths("6个月内", 6);
        addRecentDateByMonths("12个月内", 12);
        addRecentDateByRange("本月", DataUtils.getTimesMonthmorning(), new Date(DataUtils.getTimesMonthnight().getTime() - 1000));
        addRecentDateByRange("本年", DataUtils.getCurrentYearStartTime(), new Date(DataUtils.getCurrentYearEndTime().getTime() - 1000));
        addRecentDateByRange("次年", DataUtils.getCurrentYearEndTime(), new Date(DataUtils.getNextYearEndTime().getTime() - 1000));
        addRecentDateByRange("历年", null, new Date(DataUtils.getCurrentYearStartTime().getTime() - 1000));

        adpDate = new DateAdapter(context, lstDate);
        gvDate.setAdapter(adpDate);
    }

    private void addRecentDateByDays(String name, int days){
        // Formatting today and parsing it back drops the time of day, so these preset dates sit at
        // midnight.
        Date endDate = DataUtils.getDate(DataUtils.getNowToFormatShort(), "yyyy-MM-dd");

        RecentDateE dd = new RecentDateE();
        dd.Name = name;
        // With days 0 (今日) begin and end fall on the same day.
        dd.BeginDate = DataUtils.getDateBefore(endDate, days);
        dd.EndDate = endDate;
        lstDate.add(dd);
    }

    private void addRecentDateByMonths(String name, int months){
        Date now = DataUtils.getDate(DataUtils.getNowToFormatShort(), "yyyy-MM-dd");
        Calendar curDate = Calendar.getInstance();
        curDate.setTime(now);

        RecentDateE dd = new RecentDateE();
        dd.Name = name;
        // getTime returns a new Date, so the end is captured before the calendar is moved back.
        // Calendar clamps the day of month: from 31 May, three months back gives the last day of
        // February.
        dd.EndDate = curDate.getTime();
        curDate.add(Calendar.MONTH, -months);
        dd.BeginDate = curDate.getTime();
        lstDate.add(dd);
    }

    public void setDate(Date beginDate, Date endDate){
        txvBeginDate.setText(beginDate == null ? "-" : getDateStr(beginDate));
        txvEndDate.setText(endDate == null ? "-" : getDateStr(endDate));
    }

    private void addRecentDateByRange(String name, Date beginDate, Date endDate){
        RecentDateE dd = new RecentDateE();
        dd.Name = name;
        dd.BeginDate = beginDate;
        dd.EndDate = endDate;
        lstDate.add(dd);
    }

    private String getDateStr(Date date){
        return DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
    }

    private void selectCustomDate(final boolean isBegin){
        Date curDate = new Date();
        final Date beginDate = getSelectedDate(0);
        final Date endDate   = getSelectedDate(1);

        // The wheel starts at the field being edited, or at the current moment when that field
        // shows "-".
        long curTime = isBegin ?
                (beginDate == null ? curDate.getTime() : beginDate.getTime()) :
                (endDate == null   ? curDate.getTime() : endDate.getTime());
        //选择结束时间时传入已选的开始时间
        long beginTime  = isBegin ? 0 : (beginDate == null ? 0 : beginDate.getTime());
        //选择开始时间时传入已选的结束时间
        long endTime    = isBegin ? (endDate == null ? 0 : endDate.getTime()) : 0;

        // The opposite end was captured before the dialog opened and is reused unchanged in the
        // callback.
        DateTimerWheelPicker.showDatePicker((FragmentActivity)context,
                isBegin ? "开始时间" : "结束时间", curTime, beginTime, endTime,
                new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millis) {
                // The new range is then matched against the presets, so a picked range that equals
                // a preset highlights that preset again.
                adpDate.setSelected(-1);
                if(isBegin) matchSelected(new Date(millis), endDate);
                else matchSelected(beginDate, new Date(millis));
            }
        });
    }

    /**
     * Grid adapter whose selection index drives the text fields: every selection change goes
     * through setSelected, which rewrites both dates and redraws the grid.
     */
    private class DateAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<RecentDateE> list;
        /**
         * -1 means no preset is highlighted.
         */
        private int selectPosition = -1;

        public DateAdapter(Context context, List<RecentDateE> list){
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final RecentDateE dd = list.get(position);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();

                view = inflater.inflate(R.layout.basic_list_item_recent_date, null);
                holder.tgbValue = (ToggleButton) view.findViewById(R.id.tgbValue);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //条目内容
            holder.tgbValue.setTextOn(dd.Name);
            // On and off texts are the same name, so checking a button changes only its colour and
            // checked look.
            holder.tgbValue.setTextOff(dd.Name);

            holder.tgbValue.setTextColor(selectPosition == position ? Color.WHITE : Color.parseColor("#666666"));
            holder.tgbValue.setChecked(selectPosition == position);


            // A new listener is bound on each getView because a recycled view may now serve
            // another position; tapping the highlighted preset clears it and both dates become
            // "-".
            holder.tgbValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(position == selectPosition)setSelected(-1);
                    else setSelected(position);
                }
            });

            return view;
        }

        public void setSelected(int position){
            // Any index outside the list, including -1, clears the selection and shows "-" in both
            // fields.
            if(position >= 0 && position < list.size()){
                selectPosition = position;

                RecentDateE dd = list.get(position);
                setDate(dd.BeginDate, dd.EndDate);
            }  else {
                selectPosition = -1;
                setDate(null, null);
            }
            // Redraws every button so only the new position stays checked.
            notifyDataSetChanged();
        }

        public int getSelectedPosition(){
            return selectPosition;
        }

        private class ViewHolder {

            public ToggleButton tgbValue;
        }
    }

    private class RecentDateE{
        //日期名称
        public String Name;
        //起始日期
        public Date BeginDate;
        //终止日期
        public Date EndDate;
    }

    /**
     * name is null when the confirmed range matches no preset, and either date is null when its
     * field shows "-".
     */
    public interface OnConfirmListener{
        void confirm(String name, Date dateStart, Date dateEnd);
    }

}
