/*
 * Date-range row for FlowPopWindow: two labels separated by "至", each opening a date picker that
 * starts on today. The picked date is written as yyyy-MM-dd into the shared DataBean and onto the
 * label. reset nulls both dates and restores the placeholder labels.
 */
package com.brirador.wygljava.views.basic_views.PopFilterView;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 待办筛选里的自定义发起时间: 起止两个日期, 点击选日期
 */
public class PopMatterTodoView extends LinearLayout implements FlowPopWindow.CustomView {

	public static class DataBean {
		public String startDate;
		public String endDate;
	}

	/**
	 * getData returns this same instance, so later picks or a reset change an object the listener
	 * already received.
	 */
	private final DataBean data = new DataBean();
	private final TextView txvStart;
	private final TextView txvEnd;

	public PopMatterTodoView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		txvStart = dateView(context, true);
		TextView to = new TextView(context);
		to.setText(" 至 ");
		txvEnd = dateView(context, false);
		addView(txvStart, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(to);
		addView(txvEnd, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// reset also sets the starting placeholder text.
		reset();
	}

	private TextView dateView(final Context context, final boolean start) {
		final TextView tv = new TextView(context);
		tv.setTextColor(Color.parseColor("#FF333333"));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// The picker's month is zero-based; for example, month 0 and day 5 give
						// "-01-05" after the year.
						String d = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
						// Start and end are stored separately, and nothing checks that start comes
						// before end.
						if (start) data.startDate = d;
						else data.endDate = d;
						tv.setText(d);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		return tv;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public void reset() {
		data.startDate = null;
		data.endDate = null;
		txvStart.setText("开始日期");
		txvEnd.setText("结束日期");
	}
}
