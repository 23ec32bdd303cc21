/*
 * The constructor builds the whole grid once, and getView and getItem then only read it. The
 * constructor records where the month starts and ends (firstIndex, lastIndex) and where the
 * requested day falls (picFlag). getView highlights the cell that matches the shared static pick
 * date and reports clicks by visible position.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日报日历格: 显示月 (jumpMonth 个月后) 的 6 周 42 格, 从第 1 天所在周的周日起; type 1 为整月,
 * type 0 只显示 day 所在的一周 (7 格)。点击格子回调 myListener.atpos(格子位置)。
 * pic_year/pic_month/pic_day 为各日历共用的选中日期。
 */
public class CalendarAdapter extends BaseAdapter {

	public interface myListener {
		void atpos(int position);
	}

	/**
	 * These are shared by every instance. They are set from outside and only read here by getView
	 * and getCalendar. pic_month is 1-based, like showMonth.
	 */
	public static int pic_year;
	public static int pic_month;
	public static int pic_day;

	private final Context context;
	private final int type;
	private final myListener listener;
	private final String[] dayNumber = new String[42];
	private int showYear;
	private int showMonth;
	private int firstIndex;
	private int lastIndex;
	private int picFlag;

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year, int month, int day, int type,
			boolean unused, myListener listener) {
		this.context = context;
		this.type = type;
		this.listener = listener;
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so the date becomes midnight of the 1st. The
		// incoming month is 1-based and is shifted to Calendar's 0-based month.
		c.clear();
		c.set(year + jumpYear, month - 1, 1);
		// Months are added after the date is set to the 1st, so jumpMonth can cross a year: year
		// 2023, month 12 and jumpMonth 2 give February 2024.
		c.add(Calendar.MONTH, jumpMonth);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// Calendar.SUNDAY is 1, so a month that starts on a Wednesday (4) gives firstIndex 3.
		firstIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// A 31-day month with firstIndex 3 gives lastIndex 33. Cells outside firstIndex..lastIndex
		// belong to the neighbouring months.
		lastIndex = firstIndex + days - 1;
		// Steps back to the Sunday on or before the 1st, so the loop fills cells 0..41 with
		// consecutive dates, including days from the previous and next months.
		c.add(Calendar.DATE, -firstIndex);
		for (int i = 0; i < 42; i++) {
			dayNumber[i] = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
			c.add(Calendar.DATE, 1);
		}
		// day is clamped into 1..days, so day 31 in a 30-day month anchors on the 30th and day 0
		// anchors on the 1st. With firstIndex 3 and day 15, picFlag is 17.
		int anchor = Math.max(1, Math.min(day, days));
		picFlag = firstIndex + anchor - 1;
	}

	/** 选中日期在 (year, month) 月时返回选中日, 否则 -1 */
	public int getCalendar(int year, int month) {
		return (pic_year == year && pic_month == month) ? pic_day : -1;
	}

	/** 当月 1 日的格子位置 + 7 */
	public int getStartPositon() {
		// Returns firstIndex plus 7. Positions passed to getView and atpos are not shifted this
		// way, so the two differ by seven.
		return firstIndex + 7;
	}

	/** 当月最后一天的格子位置 + 7 */
	public int getEndPosition() {
		return lastIndex + 7;
	}

	/** 构造时给定日期在 42 格中的位置 */
	public int getPic_Flag() {
		return picFlag;
	}

	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	private int offset() {
		// In week mode the seven visible cells start at the row that holds picFlag. picFlag 17
		// gives offset 14, so cells 14..20 are shown.
		return type == 0 ? (picFlag / 7) * 7 : 0;
	}

	@Override
	public int getCount() {
		return type == 0 ? 7 : 42;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position + offset()];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A reused view that is not a TextView is dropped and a new TextView is created.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int index = position + offset();
		tv.setGravity(Gravity.CENTER);
		// The padding is 10 dp converted to pixels, for example 30 px at density 3.0.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setText(dayNumber[index]);
		boolean inMonth = index >= firstIndex && index <= lastIndex;
		// The match is on the day string and also needs inMonth, so a cell from a neighbouring
		// month with the same day number is never highlighted.
		boolean selected = inMonth && pic_year == showYear && pic_month == showMonth && String.valueOf(pic_day).equals(dayNumber[index]);
		tv.setTextColor(selected ? Color.WHITE : (inMonth ? Color.parseColor("#FF333333") : Color.parseColor("#FFBBBBBB")));
		tv.setBackgroundColor(selected ? Color.parseColor("#FF2D8CF0") : Color.TRANSPARENT);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the visible position, which is 0..6 in week mode. getDateByClickItem
				// indexes dayNumber without the week offset.
				if (listener != null) listener.atpos(position);
			}
		});
		return tv;
	}
}
