package com.brirador.wygljava.views.basic_views.PopFilterView;
import android.widget.LinearLayout;


/**
 * FlowPopWindow
 */
public class FlowPopWindow {

	public void addCustomView(PopMatterTodoView p0) {
	}

	public void showAsDropDown(LinearLayout p0) {
	}

	public void setOnConfirmClickListener(FlowPopWindow.OnConfirmClickListener p0) {
	}

	public static void OnConfirmClickListener() {
	}
}
