/*
 * A TextView that shows its label followed by an up or down arrow and flips between checked and
 * unchecked on each click. Each flip recolours the text and notifies the listener. refresh
 * rebuilds the displayed text from label and checked, so the label is kept separate from what is
 * on screen.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 筛选栏上的开关按钮: 点击在选中/未选中间切换并通知监听; 选中时文字变色, 末尾的箭头朝上
 */
public class CustomToggleButton extends TextView {

	public interface OnCheckChangeListener {
		void changed(boolean isChecked);
	}

	private static final int COLOR_CHECKED = Color.parseColor("#FF2D8CF0");
	private static final int COLOR_NORMAL = Color.parseColor("#FF333333");

	private boolean checked;
	private CharSequence label = "";
	private OnCheckChangeListener listener;

	public CustomToggleButton(Context context) {
		this(context, null);
	}

	public CustomToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Takes any text set in XML as the label, before refresh appends the arrow.
		label = getText();
		refresh();
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(!checked);
			}
		});
	}

	public boolean isChecked() {
		return checked;
	}

	/** 状态改变时通知监听 */
	public void setChecked(boolean isChecked) {
		// Setting the current state again changes nothing and fires no callback.
		if (checked == isChecked) {
			return;
		}
		checked = isChecked;
		refresh();
		if (listener != null) {
			listener.changed(checked);
		}
	}

	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * TextView's setText(CharSequence) is final, so this method is an overload. Only String
	 * arguments update the label.
	 */
	public void setText(String text) {
		label = text == null ? "" : text;
		refresh();
	}

	public String getLabel() {
		return label.toString();
	}

	private void refresh() {
		super.setText(label + (checked ? " ▲" : " ▼"), BufferType.NORMAL);
		setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
	}
}
