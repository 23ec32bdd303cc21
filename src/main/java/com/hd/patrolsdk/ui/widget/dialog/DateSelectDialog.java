/*
 * Shows a bottom-anchored dialog with three wheels for year, month and day, and reports the chosen
 * date as epoch milliseconds. The constructor fills the year wheel with the current year and the
 * 99 after it, and the month wheel with twelve entries; the day wheel's length depends on the
 * month. A time above zero preselects its year, month and day; otherwise today's month and day are
 * preselected. Changing the month rebuilds the day list through initDay. Confirm turns the three
 * wheel indexes into a Calendar and passes its millis to the listener; confirm and close both
 * dismiss the dialog.
 */
package com.hd.patrolsdk.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.ui.widget.wheel.WheelView;
import com.hd.patrolsdk.utils.time.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTv;
    private WheelView mWheel1;
    private WheelView mWheel2;
    private WheelView mWheel3;
    /**
     * Each wheel keeps one adapter for its whole life; the show methods clear and refill these
     * same instances.
     */
    private WheelView.SimpleAdapter mAdapter1 = new WheelView.SimpleAdapter();
    private WheelView.SimpleAdapter mAdapter2 = new WheelView.SimpleAdapter();
    private WheelView.SimpleAdapter mAdapter3 = new WheelView.SimpleAdapter();

    /**
     * May be null; onClick then dismisses without reporting anything.
     */
    private IOnSelectListener mOnSelectListener;


    public interface IOnSelectListener {
        void onSelect(long time);
    }

    public void setSelectListener(IOnSelectListener Listener) {
        this.mOnSelectListener = Listener;
    }

    /**
     * Leaves the listener null, so setSelectListener must be called before confirm for the choice
     * to be reported.
     */
    public DateSelectDialog(@NonNull Context context, long time) {
        this(context, null, time);
    }

    public DateSelectDialog(@NonNull Context context, IOnSelectListener listener, long time) {
        super(context, R.style.WheelSelectDialogStyle);
        this.mOnSelectListener = listener;
        setContentView(R.layout.dialog_multi_wheel_selector);

        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // A transparent window background with full width, wrapped height and bottom gravity lets
        // the layout's own views appear as a sheet rising from the bottom.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.PopupAnimation;

        mTitleTv = decorView.findViewById(R.id.tv_wheel_title);
        mWheel1 = decorView.findViewById(R.id.wheelview_one);
        mWheel2 = decorView.findViewById(R.id.wheelview_two);
        mWheel3 = decorView.findViewById(R.id.wheelview_three);

        decorView.findViewById(R.id.tv_wheel_confirm).setOnClickListener(this);
        decorView.findViewById(R.id.img_wheel_close).setOnClickListener(this);


        mWheel1.setAdapter(mAdapter1);
        mWheel2.setAdapter(mAdapter2);
        mWheel3.setAdapter(mAdapter3);


        // Index i on the year wheel stands for curYear + i; onClick and the month listener both
        // rely on this mapping.
        List<String> list = new ArrayList<>();
        final int curYear = TimeUtils.getCurrentYear();
        int end = curYear + 100;
        for (int y = curYear; y < end; y++) {
            list.add(y + "年");
        }
        showList1(list);
        if (time > 0){
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(time);
            // A time in an earlier year gives a negative offset, which is clamped to index 0; a
            // time three years ahead selects index 3.
            mWheel1.setCurrentItem(Math.max(0, instance.get(Calendar.YEAR) - curYear));
        }


        List<String> list1 = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list1.add(i + "月");
        }
        // Calendar.MONTH is zero-based, so it maps directly onto an index in the twelve-entry
        // list.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        if (time > 0){
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(time);
            month = instance.get(Calendar.MONTH);
        }
        showList2(list1, month);


        // Rebuilds the day list on every month change. Passing -1 keeps the current day index,
        // trimmed to the new length, so a selected 31st becomes the 30th after moving to month
        // index 3.
        mWheel2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, int index) {
                int year = curYear + mWheel1.getCurrentItem();
                int month = mWheel2.getCurrentItem();
                initDay(year, month, -1);
            }
        });

        // Calendar.DATE starts at 1 while wheel indexes start at 0, hence the minus one.
        int day = Calendar.getInstance().get(Calendar.DATE) - 1;
        if (time > 0){
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(time);
            day = instance.get(Calendar.DATE) - 1;
        }
        initDay(curYear, month, day);
    }

    /**
     * A null or empty title clears the text rather than keeping the layout's default.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        } else {
            mTitleTv.setText("");
        }
    }

    // month is zero-based, as in Calendar.MONTH; curDay < 0 keeps the current day selection
    public void initDay(int year, int month, int curDay) {
        // Day count by zero-based month. Index 1 gets 29 days when the year is divisible by 4 but
        // not by 100, or divisible by 400: year 400 gives 29 and year 100 gives 28. Up to index 6,
        // even indexes get 31 days and odd ones 30; after that the parity flips, so indexes 6 and
        // 7 both get 31.
        int d;
        if (month == 1) {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                d = 29;
            } else {
                d = 28;
            }
        } else {
            if (month <= 6) {
                if (month % 2 == 0) {
                    d = 31;
                } else {
                    d = 30;
                }
            } else {
                if (month % 2 == 0) {
                    d = 30;
                } else {
                    d = 31;
                }
            }
        }
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= d; i++) {
            list.add(i + "日");
        }

        // A negative curDay takes the wheel's current index and caps it at the last entry, so the
        // selection stays inside a shorter list.
        if (curDay < 0) {
            curDay = mWheel3.getCurrentItem();
            if (curDay >= list.size()) {
                curDay = list.size() - 1;
            }
        }

        showList3(list, curDay);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wheel_confirm) {
            if (mOnSelectListener != null){
                final int curYear = TimeUtils.getCurrentYear();
                // The Calendar starts at the present moment and set replaces only the year, month
                // and day, so the reported millis keep the current time of day. Day index 0 maps
                // to day 1.
                Calendar instance = Calendar.getInstance();
                instance.set(curYear + mWheel1.getCurrentItem(),
                        mWheel2.getCurrentItem(),
                        mWheel3.getCurrentItem() + 1);

                long time = instance.getTime().getTime();
                mOnSelectListener.onSelect(time);
            }
        }
        DateSelectDialog.this.dismiss();
    }

    public void showList1(List<String> list) {
        mAdapter1.clear();
        mAdapter1.addAll(list);
        // Always resets to the first year; the constructor selects the preselected year after this
        // call.
        mWheel1.setCurrentItem(0);
    }

    public void showList2(List<String> list, int selected) {
        mAdapter2.clear();
        mAdapter2.addAll(list);
        mWheel2.setCurrentItem(selected);
    }

    public void showList3(List<String> list, int selected) {
        mAdapter3.clear();
        mAdapter3.addAll(list);
        // Re-attaches the adapter after its contents change, then selects the given index.
        mWheel3.setAdapter(mAdapter3);
        mWheel3.setCurrentItem(selected);
    }

}
