/*
 * Lets the user pick a past or current date from three cascading wheels: years from startYear up
 * to the current year, the twelve months, and the days of the chosen month. resetLists builds all
 * three lists from a timestamp. Whenever the year or month wheel settles, initDay rebuilds the day
 * list for that year and month. Every selection change reports the picked date in epoch
 * milliseconds through onSelected, and the confirm button reports it through onConfirm before
 * dismissing.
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

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.ui.widget.wheel.WheelView;
import com.hd.patrolsdk.utils.time.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PassedDateSelectDialog extends Dialog implements View.OnClickListener, WheelView.OnItemSelectedListener {

    private WheelView mWheel1;
    private WheelView mWheel2;
    private WheelView mWheel3;

    private WheelView.SimpleAdapter mAdapter1 = new WheelView.SimpleAdapter();
    private WheelView.SimpleAdapter mAdapter2 = new WheelView.SimpleAdapter();
    private WheelView.SimpleAdapter mAdapter3 = new WheelView.SimpleAdapter();

    private IOnSelectListener mOnSelectListener;

    private TextView mTitleTv;

    /**
     * The first year on the year wheel; year wheel position p stands for startYear + p.
     */
    private int startYear;

    public PassedDateSelectDialog(Context context, long time, int startYear) {
        this(context, null, time, startYear);
    }

    /**
     * The listener may be null here and set later through setSelectListener. The wheels are filled
     * from time as the constructor's last step, after the item-selected listeners are attached.
     */
    public PassedDateSelectDialog(Context context, IOnSelectListener selectListener, long time, int startYear) {
        super(context, R.style.WheelSelectDialogStyle);
        this.startYear = startYear;
        mOnSelectListener = selectListener;
        setContentView(R.layout.dialog_entry_time_wheel_selector);
        View rootView = getWindow().getDecorView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.PopupAnimation;

        mTitleTv = (TextView) rootView.findViewById(R.id.tv_wheel_title);
        mWheel1 = (WheelView) rootView.findViewById(R.id.wheelview_one);
        mWheel2 = (WheelView) rootView.findViewById(R.id.wheelview_two);
        mWheel3 = (WheelView) rootView.findViewById(R.id.wheelview_three);

        rootView.findViewById(R.id.tv_wheel_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.tv_wheel_cancel).setOnClickListener(this);

        mWheel1.setAdapter(mAdapter1);
        mWheel2.setAdapter(mAdapter2);
        mWheel3.setAdapter(mAdapter3);

        // The dialog itself listens to all three wheels, and onItemSelected tells them apart by
        // view id.
        mWheel1.setOnItemSelectedListener(this);
        mWheel2.setOnItemSelectedListener(this);
        mWheel3.setOnItemSelectedListener(this);

        resetLists(time, false);
    }

    public void resetLists(long time, boolean smooth) {
        // 从起始年份至今年的年份数据源
        List<String> yearList = new ArrayList<>();
        int currentYear = TimeUtils.getCurrentYear();
        int tempYear = currentYear;
        // Years are inserted at the front while counting down, so the list ends up ascending; e.g.
        // startYear 2020 during 2023 gives 2020年..2023年. A startYear after the current year yields
        // an empty list.
        while (tempYear >= startYear) {
            yearList.add(0, tempYear + "年");
            tempYear--;
        }

        // With time <= 0 the current date is preselected; otherwise the year, month and day come
        // from time. The year position is defaultSelectYear - startYear, so 2022 with startYear
        // 2020 selects position 2.
        int defaultSelectYear = Calendar.getInstance().get(Calendar.YEAR);
        if (time > 0) {
            Calendar defaultCalendar = Calendar.getInstance();
            defaultCalendar.setTimeInMillis(time);
            defaultSelectYear = defaultCalendar.get(Calendar.YEAR);
        }
        showList1(yearList, defaultSelectYear - startYear, smooth);

        List<String> list2 = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list2.add(i + "月");
        }
        // Calendar.MONTH is zero-based, which matches the position in the 1月..12月 list directly.
        int defaultSelectMonth = Calendar.getInstance().get(Calendar.MONTH);
        if (time > 0) {
            Calendar defaultCalendar = Calendar.getInstance();
            defaultCalendar.setTimeInMillis(time);
            defaultSelectMonth = defaultCalendar.get(Calendar.MONTH);
        }
        showList2(list2, defaultSelectMonth, smooth);

        int defaultSelectDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The day of month is 1-based, so it is reduced by one to become a wheel position. The
        // result is never negative, so initDay uses it instead of falling back to the current
        // wheel position.
        defaultSelectDay--;
        if (time > 0) {
            Calendar defaultCalendar = Calendar.getInstance();
            defaultCalendar.setTimeInMillis(time);
            defaultSelectDay = defaultCalendar.get(Calendar.DAY_OF_MONTH);
            defaultSelectDay--;
        }
        initDay(defaultSelectYear, defaultSelectMonth, defaultSelectDay, smooth);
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

    /**
     * 按年份和月份（从0开始）生成日期列表
     */
    public void initDay(int year, int month, int dayIndex, boolean smooth) {
        // The month is zero-based here. February has 29 days whenever year is divisible by 4, else
        // 28. Up to July, odd indices get 30 days and even ones 31. From August on the parity
        // flips, so August (7) gets 31 and September (8) gets 30.
        int dayCount;
        if (month == Calendar.FEBRUARY) {
            if (year % 4 == 0) {
                dayCount = 29;
            } else {
                dayCount = 28;
            }
        } else if (month <= Calendar.JULY) {
            if (month % 2 != 0) {
                dayCount = 30;
            } else {
                dayCount = 31;
            }
        } else {
            if (month % 2 == 0) {
                dayCount = 30;
            } else {
                dayCount = 31;
            }
        }
        List<String> list3 = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            list3.add(i + "日");
        }
        // 未指定日期时沿用当前选中项，并限制在本月天数范围内
        if (dayIndex < 0) {
            dayIndex = mWheel3.getCurrentItem();
            if (dayIndex >= list3.size()) {
                dayIndex = list3.size() - 1;
            }
        }
        showList3(list3, dayIndex, smooth);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wheel_confirm) {
            if (mOnSelectListener != null) {
                int currentYear = TimeUtils.getCurrentYear();
                // Converts the year position back to a year as currentYear - (count - position) +
                // 1. This equals startYear + position when the list runs from startYear to the
                // current year; e.g. 2020..2023 at position 1 gives 2023 - 3 + 1 = 2021.
                int chooseYear = mAdapter1.getItemCount() - mWheel1.getCurrentItem();
                int selectYear = currentYear - chooseYear + 1;
                int selectMonth = mWheel2.getCurrentItem();
                int selectDay = mWheel3.getCurrentItem();
                Calendar calendar = Calendar.getInstance();
                // The day position is zero-based, hence the + 1. Calendar.set leaves the
                // time-of-day fields from getInstance, so the resulting millis carry the moment of
                // the click.
                calendar.set(selectYear, selectMonth, selectDay + 1);
                Date date = calendar.getTime();
                long longTime = date.getTime();
                mOnSelectListener.onConfirm(longTime);
            }
        }
        dismiss();
    }

    public void showList1(List<String> list, boolean smooth) {
        mAdapter1.clear();
        mAdapter1.addAll(list);
        // 设置到最后面来
        mWheel1.setCurrentItem(list.size() - 1);
        if (smooth) {
            mWheel1.scrollToPosition(list.size() - 1);
        } else {
            mWheel1.setCurrentItem(list.size() - 1);
        }
    }

    public void showList1(List<String> list, int index, boolean smooth) {
        mAdapter1.clear();
        mAdapter1.addAll(list);
        mWheel1.setCurrentItem(index);
        if (smooth) {
            mWheel1.scrollToPosition(index);
        } else {
            mWheel1.setCurrentItem(index);
        }
    }

    public void showList2(List<String> list, int index, boolean smooth) {
        mAdapter2.clear();
        mAdapter2.addAll(list);
        if (smooth) {
            mWheel2.scrollToPosition(index);
        } else {
            mWheel2.setCurrentItem(index);
        }
    }

    public void showList3(List<String> list, int index, boolean smooth) {
        mAdapter3.clear();
        mAdapter3.addAll(list);
        // The adapter is attached to the day wheel again after refilling, and only then is the
        // position applied.
        mWheel3.setAdapter(mAdapter3);
        if (smooth) {
            mWheel3.scrollToPosition(index);
        } else {
            mWheel3.setCurrentItem(index);
        }
    }

    @Override
    public void onItemSelected(WheelView wheel, int index) {
        // 选择过后 回调
        if (wheel.getId() == mWheel2.getId() || wheel.getId() == mWheel1.getId()) {
            int year = startYear + mWheel1.getCurrentItem();
            int month = mWheel2.getCurrentItem();
            initDay(year, month, -1, false);
        }
        // This runs for every wheel, including the day wheel, so the listener hears about each
        // change, using the same date computation as onClick.
        int currentYear = TimeUtils.getCurrentYear();
        int chooseYear = mAdapter1.getItemCount() - mWheel1.getCurrentItem();
        int selectYear = currentYear - chooseYear + 1;  //有偏移位
        int selectMonth = mWheel2.getCurrentItem();
        int selectDay = mWheel3.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectYear, selectMonth, selectDay + 1);
        Date date = calendar.getTime();
        long longTime = date.getTime();
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(longTime);
        }
    }

    /**
     * Both methods receive epoch milliseconds built from the wheel positions.
     */
    public interface IOnSelectListener {
        /**
         * 选择回调函数
         *
         * @param longTime
         */
        void onSelected(long longTime);

        /**
         * 确认点击触发
         *
         * @param longTime
         */
        void onConfirm(long longTime);
    }

}
