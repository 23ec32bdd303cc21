/*
 * Shows the platform date picker dialog, starting at the given calendar's date and optionally
 * bounded. On confirmation it writes the chosen day into that same calendar and passes the
 * calendar to the listener.
 */
package com.brirador.wygljava.agent.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择: minDate / maxDate 为毫秒, -1 表示不限
 */
public class DateTimerPicker {

	public interface OnSelectedDateListener {
		void onSelected(Calendar calendar);
	}

	public void pickDate(Context context, final Calendar calendar, long minDate, long maxDate, final OnSelectedDateListener listener) {
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The caller's calendar is changed in place and keeps its time-of-day fields;
				// month is zero-based, as in Calendar.
				calendar.set(year, month, dayOfMonth);
				if (listener != null) {
					listener.onSelected(calendar);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		if (minDate != -1) {
			dialog.getDatePicker().setMinDate(minDate);
		}
		if (maxDate != -1) {
			dialog.getDatePicker().setMaxDate(maxDate);
		}
		dialog.show();
	}
}
