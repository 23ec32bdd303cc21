/*
 * Lets the user pick a move-in date no earlier than today, or the first "随时入住" entry meaning no
 * fixed date, from three cascading wheels. The year, month and date wheels show labels built from
 * the integer lists yearList, monthList and dateList, and wheel positions map back through those
 * lists. The year wheel is offset by one because of the extra first entry. The constructor records
 * today and the target time, builds the lists from the top down, and installs listeners that
 * rebuild the lower wheels when a higher one changes. Confirm reports epoch milliseconds, or 0 for
 * the first entry, through IOnSelectListener.
 */
package com.hd.patrolsdk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.alrebex.it.logger.BHLog;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.ui.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RentHouseDateSelectDialog extends Dialog implements View.OnClickListener {

    private static String TAG = "RentHouseDateSelectDialog";

    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDateWheel;

    private TextView mTitleTv;

    private WheelView.SimpleAdapter mYearAdapter = new WheelView.SimpleAdapter();
    private WheelView.SimpleAdapter mMonthAdapter = new WheelView.SimpleAdapter();
    private WheelView.SimpleAdapter mDateAdapter = new WheelView.SimpleAdapter();

    /**
     * These hold the integer values behind each wheel. The month and date lists are trimmed so
     * that past months, and past days of the current month, are left out.
     */
    private List<Integer> yearList = new ArrayList();
    private List<Integer> monthList = new ArrayList();
    private List<Integer> dateList = new ArrayList();

    /**
     * Both arrays hold the year, the 1-based month and the day of month; mCurCalendar is today and
     * mTarCalendar is the preselected time.
     */
    private int[] mCurCalendar = new int[3];
    private int[] mTarCalendar = new int[3];

    private IOnSelectListener mOnSelectListener;

    public RentHouseDateSelectDialog(Context context, long time) {
        this(context, null, time);
    }

    public RentHouseDateSelectDialog(Context context, IOnSelectListener selectListener, long time) {
        super(context, R.style.WheelSelectDialogStyle);
        mOnSelectListener = selectListener;
        setContentView(R.layout.dialog_multi_wheel_selector);

        View rootView = getWindow().getDecorView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.PopupAnimation;

        mTitleTv = (TextView) rootView.findViewById(R.id.tv_wheel_title);
        mYearWheel = (WheelView) rootView.findViewById(R.id.wheelview_one);
        mMonthWheel = (WheelView) rootView.findViewById(R.id.wheelview_two);
        mDateWheel = (WheelView) rootView.findViewById(R.id.wheelview_three);

        rootView.findViewById(R.id.tv_wheel_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.img_wheel_close).setOnClickListener(this);

        mYearWheel.setAdapter(mYearAdapter);
        mMonthWheel.setAdapter(mMonthAdapter);
        mDateWheel.setAdapter(mDateAdapter);

        // Today must be recorded first because initYear, initMonth and initDate all compare
        // against mCurCalendar.
        getCurCalendar();                   //当前系统时间
        getTarCalendar(time);               //当前(默认)选中的时间

        int selectedYear = mTarCalendar[0];
        int selectedMonth = mTarCalendar[1];
        int selectedDate = mTarCalendar[2];

        // A target year outside the 100-year range matches no year and leaves the wheel on the
        // first entry. This includes time 0, which falls in 1970.
        initYear();
        //年份表显示的值、选中项（选中目标年份）
        showYearList(selectedYear);

        initMonth(selectedYear);
        // A target month already past in the current year is replaced by the first offered month;
        // e.g. a March target while today is in June selects June.
        if (!monthList.contains(selectedMonth) && !monthList.isEmpty()) {
            selectedMonth = monthList.get(0);
        }
        //月份表显示的数值、选中项（选中目标月份）
        showMonthList(selectedMonth);

        initDate(selectedYear, selectedMonth);
        //日期表显示的数值、选中项（选中目标日期）
        showDateList(selectedDate);

        mYearWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {//监听
            @Override
            public void onItemSelected(WheelView wheelView, int index) {
                BHLog.d(TAG, "mYearWheel>>> index=" + index);
                //仍然是指向"随时入住"
                if (index == 0) {
                    monthList.clear();
                    showMonthList(0);
                    dateList.clear();
                    showDateList(0);
                } else {
                    //更新月份表
                    int chooseYear = yearList.get(index - 1);
                    initMonth(chooseYear);
                    //月份选中项默认为移动到新月份表后的第一项
                    int itemIndex = 0;
                    if (monthList.size() > 0) {
                        itemIndex = monthList.get(0);
                    }
                    showMonthList(itemIndex);
                    //更新日期表
                    int chooseMonth = itemIndex;
                    initDate(chooseYear, chooseMonth);
                    //日期选中项默认为移动到新日期表后的第一项
                    if (dateList.size() > 0) {
                        itemIndex = dateList.get(0);
                    }
                    showDateList(itemIndex);
                }
            }
        });

        mMonthWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, int index) {
                BHLog.d(TAG, "mMonthWheel>>> index=" + index);
                //选中当前年份或者随时入住
                int chooseYear = mCurCalendar[0];
                if (mYearWheel.getCurrentItem() != 0 && mYearWheel.getCurrentItem() > 0) {
                    chooseYear = yearList.get(mYearWheel.getCurrentItem() - 1);
                }

                // index is a month wheel position, mapped to a 1-based month through monthList.
                int chooseMonth = monthList.get(index);
                //更新日期表
                initDate(chooseYear, chooseMonth);
                //日期列表显示的默认选中项为移动到新日期表后的第一项
                int itemIndex = 0;
                if (dateList.size() > 0) {
                    itemIndex = dateList.get(0);
                }
                showDateList(itemIndex);
            }
        });

        // The date wheel has no dependent wheels, so its listener only logs.
        mDateWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, int index) {
                BHLog.d(TAG, "mDateWheel>>> index=" + index);
            }
        });
    }

    /**
     * 设置选择监听
     *
     * @param onSelectListener
     */
    public void setSelectListener(IOnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        } else {
            mTitleTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wheel_confirm) {
            long time;
            // Year position 0 produces time 0, which tells the listener that no date was chosen.
            if (mYearWheel.getCurrentItem() == 0) {
                time = 0;
            } else {
                int selectYear = getSelectYear();
                int selectMonth = getSelectMonth() - 1;     //Calendar 的月份从0开始
                int selectDate = getSelectDate();
                Calendar calendar = Calendar.getInstance();
                // Calendar.set leaves the time-of-day from getInstance, so the result carries the
                // current clock time.
                calendar.set(selectYear, selectMonth, selectDate);
                Date date = calendar.getTime();
                time = date.getTime();
            }
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(time);
            }
        }
        dismiss();
    }

    /**
     * 年份数值填充(动态生成)
     * 从当前年起共100年
     */
    private void initYear() {
        // The list is cleared first so it always holds exactly 100 years starting at the current
        // one, e.g. 2024..2123.
        yearList.clear();
        int year = mCurCalendar[0];
        for (int i = year; i < (year + 100); i++) {
            yearList.add(i);
        }
    }

    /**
     * 月份数值填充
     * @param year
     */
    private void initMonth(int year) {
        monthList.clear();
        int startIndex = 1;
        //当前年就是当前月起，其他年就是一月
        if (mCurCalendar[0] == year) {
            startIndex = mCurCalendar[1];       //System.currentTimeMillis()系统时间
        }
        for (int i = startIndex; i <= 12; i++) {
            monthList.add(i);
        }
    }

    /**
     * 日期数值的填充
     * @param year
     * @param month 月份（从1开始）
     */
    public void initDate(int year, int month) {
        // The month is 1-based. February has 29 days when year is divisible by 4, else 28. Up to
        // July odd months have 31 days, and from August on even months have 31, so July and August
        // both get 31.
        int todate = 31;
        switch (month) {
            case 2://2月份
                todate = (year % 4 == 0) ? 29 : 28;
                break;
            default:
                if (month <= 7) {
                    todate = (month % 2 != 0) ? 31 : 30;
                } else {
                    todate = (month % 2 == 0) ? 31 : 30;
                }
                break;
        }
        int startIndex = 1;
        //当前年当前月则从今天开始
        if ((year == mCurCalendar[0]) && (month == mCurCalendar[1])) {
            startIndex = mCurCalendar[2];
        }
        dateList.clear();
        for (int i = startIndex; i <= todate; i++) {
            dateList.add(i);
        }
    }

    /**
     * 显示年份表并选中指定年份
     * @param year
     */
    private void showYearList(int year) {
        List<String> list = new ArrayList();
        list.add("随时入住");//追加一个随时入住
        for (int i : yearList) {
            list.add(i + "年");//重构显示数据==添加单位【年】
        }
        mYearAdapter.clear();
        mYearAdapter.addAll(list);
        mYearAdapter.notifyDataSetChanged();    //刷新显示列表

        //重新设置显示table_year表的默认选中项、(整点移动)-> 当前选中年
        int currentItem = yearList.indexOf(year);
        //开始已经追加过随时入住故向下偏移一位index+1
        currentItem += 1;
        if (currentItem < 0) {
            currentItem = 0;
        }
        if (currentItem >= 0 && currentItem < list.size()) {
            mYearWheel.setCurrentItem(currentItem);
        }
    }

    /**
     * 显示月份表并选中指定月份
     * @param month
     */
    private void showMonthList(int month) {
        List<String> list = new ArrayList();
        for (int i : monthList) {
            list.add(i + "月");
        }
        mMonthAdapter.clear();
        mMonthAdapter.addAll(list);
        mMonthAdapter.notifyDataSetChanged();   //刷新显示列表
        //重新设置显示table_month表的默认选中项、(整点移动)-> 当前选中月
        int currentItem = monthList.indexOf(month);
        currentItem = (currentItem < 0) ? 0 : currentItem;
        if (currentItem >= 0 && currentItem < list.size()) {
            mMonthWheel.setCurrentItem(currentItem);    //设置默认选中项
        }
    }

    /**
     * 显示日期表并选中指定日期
     * @param date
     */
    private void showDateList(int date) {
        List<String> list = new ArrayList();
        for (int i : dateList) {
            list.add(i + "日");
        }
        mDateAdapter.clear();
        mDateAdapter.addAll(list);
        mDateAdapter.notifyDataSetChanged();//刷新
        //重新设置显示table_date表的默认选中项、(整点移动)-> 当前选中日期
        int currentItem = dateList.indexOf(date);
        currentItem = (currentItem < 0) ? 0 : currentItem;
        if (currentItem >= 0 && currentItem < list.size()) {
            mDateWheel.setCurrentItem(currentItem);//设置默认选中项
        }
    }

    /**
     * 获取系统时间、
     */
    private void getCurCalendar() {
        Calendar calendar = Calendar.getInstance();
        long curTime = System.currentTimeMillis();  //系统时间
        calendar.setTimeInMillis(curTime);
        mCurCalendar[0] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to match the 1-based month lists.
        mCurCalendar[1] = calendar.get(Calendar.MONTH) + 1;
        mCurCalendar[2] = calendar.get(Calendar.DATE);
    }

    /**
     * 默认选中的时间
     * @param time
     */
    private void getTarCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        //00|年份
        mTarCalendar[0] = calendar.get(Calendar.YEAR);
        //01|月份
        mTarCalendar[1] = calendar.get(Calendar.MONTH) + 1;
        //02|日期
        mTarCalendar[2] = calendar.get(Calendar.DATE);
    }

    private int getSelectYear() {
        int index = mYearWheel.getCurrentItem();
        // 第0项为"随时入住"，年份项下标比 yearList 多1
        if (index < 1 || index > yearList.size()) {
            return 0;
        } else {
            return yearList.get(index - 1);
        }
    }

    private int getSelectMonth() {
        int index = mMonthWheel.getCurrentItem();
        // Out-of-range positions, as on an emptied wheel, yield 0 rather than throwing.
        if (index < 0 || index >= monthList.size()) {
            return 0;
        } else {
            return monthList.get(index);
        }
    }

    private int getSelectDate() {
        int index = mDateWheel.getCurrentItem();
        if (index < 0 || index >= dateList.size()) {
            return 0;
        } else {
            return dateList.get(index);
        }
    }

    public void setDefaultTime(long time) {

    }

    /**
     * time is in epoch milliseconds, or 0 when the no-date entry was confirmed.
     */
    public interface IOnSelectListener {
        void onSelect(long time);
    }

}
