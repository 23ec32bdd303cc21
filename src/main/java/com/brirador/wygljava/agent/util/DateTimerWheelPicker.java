/*
 * Shows platform date pickers and reports the picked moment in epoch milliseconds through the
 * picker library's OnDateSetListener, passing null as its view argument. The date-time variant
 * opens a 24-hour time dialog after the date is set, so its listener fires only after both dialogs
 * are confirmed. A current value of zero or less opens the dialog at the present time.
 */
package com.brirador.wygljava.agent.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * 日期 / 日期时间选择, 结果以毫秒回调; min / max 为 0 表示不限
 */
public class DateTimerWheelPicker {

	public static void showDatePicker(Context context, String title, long currentMillis, long minMillis, long maxMillis,
			final OnDateSetListener listener) {
		final Calendar cal = Calendar.getInstance();
		if (currentMillis > 0) {
			cal.setTimeInMillis(currentMillis);
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Only year, month and day change, so the reported milliseconds keep the time of
				// day from currentMillis, or from the moment the dialog opened.
				cal.set(year, month, dayOfMonth);
				if (listener != null) {
					listener.onDateSet(null, cal.getTimeInMillis());
				}
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		setRange(dialog, minMillis, maxMillis);
		dialog.setTitle(title);
		dialog.show();
	}

	public static void showDateTimePicker(final Context context, String title, long currentMillis, long minMillis, long maxMillis,
			final OnDateSetListener listener) {
		final Calendar cal = Calendar.getInstance();
		if (currentMillis > 0) {
			cal.setTimeInMillis(currentMillis);
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				cal.set(year, month, dayOfMonth);
				// The time dialog starts at the calendar's existing hour and minute; seconds and
				// milliseconds keep their previous values.
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minute);
						if (listener != null) {
							listener.onDateSet(null, cal.getTimeInMillis());
						}
					}
				}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		setRange(dialog, minMillis, maxMillis);
		dialog.setTitle(title);
		dialog.show();
	}

	private static void setRange(DatePickerDialog dialog, long minMillis, long maxMillis) {
		// A value of zero or less means no bound here, unlike the -1 used by DateTimerPicker, so
		// the epoch instant itself cannot be set as a limit.
		if (minMillis > 0) {
			dialog.getDatePicker().setMinDate(minMillis);
		}
		if (maxMillis > 0) {
			dialog.getDatePicker().setMaxDate(maxMillis);
		}
	}
}
