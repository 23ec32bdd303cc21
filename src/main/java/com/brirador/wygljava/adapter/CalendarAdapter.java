package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * CalendarAdapter
 */
public class CalendarAdapter extends BaseAdapter {
	public String myListener;
	public int pic_year;
	public int pic_month;
	public int pic_day;
	public String pic_;

	public void getCalendar(int p0, int p1) {
	}

	public int getStartPositon() {
		return 0;
	}

	public int getEndPosition() {
		return 0;
	}

	public void getPic_Flag() {
	}

	public void getDateByClickItem(int p0) {
	}

	public void getShowYear() {
	}

	public void getShowMonth() {
	}
}
