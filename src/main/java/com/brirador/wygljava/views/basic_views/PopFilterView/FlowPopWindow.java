/*
 * Popup two thirds of the screen high, with a scrolling column of filter groups and custom views
 * above Reset and OK buttons. bind rebuilds the whole column from the isSelected flags and runs
 * after every change, so those flags are the only selection state. Reset clears all flags and
 * calls reset on every custom view. OK collects each custom view's getData in the order the views
 * were added, dismisses the popup and reports the same FiltrateBean list.
 */
package com.brirador.wygljava.views.basic_views.PopFilterView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程筛选窗: 每组 FiltrateBean 单选 (再点一次取消), 下方可加自定义视图; "重置"清空选择, "确定"回调
 * onConfirmClick(各组, 各自定义视图的 getData())
 */
public class FlowPopWindow extends PopupWindow {

	public interface OnConfirmClickListener {
		void onConfirmClick(List<FiltrateBean> filtrateBeans, List<Object> objects);
	}

	/** 加在筛选窗里的自定义视图, 确定时交出其数据 */
	public interface CustomView {
		Object getData();

		void reset();
	}

	private final Activity activity;
	private final List<FiltrateBean> list;
	private final LinearLayout groups;
	/**
	 * Stored as View but cast to CustomView on Reset and OK, so a view that does not implement it
	 * throws ClassCastException there.
	 */
	private final List<View> customViews = new ArrayList<View>();
	private OnConfirmClickListener listener;

	public FlowPopWindow(Activity activity, List<FiltrateBean> list) {
		super(activity);
		this.activity = activity;
		this.list = list;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		ScrollView scroll = new ScrollView(activity);
		groups = new LinearLayout(activity);
		groups.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(groups);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(activity);
		Button reset = new Button(activity);
		reset.setText("重置");
		Button ok = new Button(activity);
		ok.setText("确定");
		buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (FiltrateBean b : FlowPopWindow.this.list) {
					for (FiltrateBean.Children c : b.getChildren()) c.isSelected = false;
				}
				for (View cv : customViews) ((CustomView) cv).reset();
				bind();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Object> objects = new ArrayList<Object>();
				for (View cv : customViews) objects.add(((CustomView) cv).getData());
				dismiss();
				if (listener != null) listener.onConfirmClick(FlowPopWindow.this.list, objects);
			}
		});
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// For example, a 1920 px high screen gives a 1280 px popup.
		setHeight(activity.getResources().getDisplayMetrics().heightPixels * 2 / 3);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key close the popup,
		// along with focus and setOutsideTouchable.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		bind();
	}

	/** view 须实现 CustomView */
	public void addCustomView(View view) {
		customViews.add(view);
		bind();
	}

	public void setOnConfirmClickListener(OnConfirmClickListener listener) {
		this.listener = listener;
	}

	private void bind() {
		// Rows, chips and custom views are all dropped, then rebuilt from the current flags.
		groups.removeAllViews();
		int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
		for (final FiltrateBean bean : list) {
			TextView title = new TextView(activity);
			title.setText(bean.getTypeName());
			title.setPadding(pad, pad, pad, 0);
			groups.addView(title);
			LinearLayout row = null;
			int i = 0;
			for (final FiltrateBean.Children c : bean.getChildren()) {
				// A new row starts every three chips. Seven children make rows of 3, 3 and 1, and
				// the lone chip stretches across its row because every chip has weight 1.
				if (i++ % 3 == 0) {
					row = new LinearLayout(activity);
					groups.addView(row);
				}
				TextView chip = new TextView(activity);
				chip.setText(c.value);
				chip.setGravity(Gravity.CENTER);
				chip.setPadding(pad, pad, pad, pad);
				chip.setTextColor(c.isSelected ? Color.WHITE : Color.parseColor("#FF333333"));
				chip.setBackgroundColor(c.isSelected ? Color.parseColor("#FF2D8CF0") : Color.parseColor("#FFEEEEEE"));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				lp.setMargins(pad, pad / 2, 0, pad / 2);
				row.addView(chip, lp);
				chip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a selected chip clears its group; tapping another chip selects
						// only that one.
						boolean sel = !c.isSelected;
						for (FiltrateBean.Children o : bean.getChildren()) o.isSelected = false;
						c.isSelected = sel;
						bind();
					}
				});
			}
		}
		for (View cv : customViews) {
			// A view can have only one parent, so it is detached from any other parent before it
			// is added again.
			if (cv.getParent() != null) ((ViewGroup) cv.getParent()).removeView(cv);
			groups.addView(cv);
		}
	}
}
