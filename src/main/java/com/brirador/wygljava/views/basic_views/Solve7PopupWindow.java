package com.brirador.wygljava.views.basic_views;
import android.view.View;
import android.view.ViewGroup;


/**
 * Solve7PopupWindow
 */
public class Solve7PopupWindow {

	public void showAsDropDownNew(Object p0) {
	}

	public void setTouchable(boolean p0) {
	}

	public void setTouchInterceptor(View.OnTouchListener p0) {
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener p0) {
	}

	public void showAsDropDown(ViewGroup p0) {
	}

	public void dismiss() {
	}

	public void getContentView() {
	}

	public void setBackgroundDrawable(BitmapDrawable p0) {
	}

	public void showAsDropDown(ViewGroup p0, int p1, int p2) {
	}
}
