/*
 * PopupWindow whose showAsDropDownNew sizes the popup to the screen space below the anchor before
 * showing it.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that, shown under an anchor, fills the rest of the screen below it (Android 7
 * places a MATCH_PARENT-high popup over the anchor otherwise).
 */
public class Solve7PopupWindow extends PopupWindow {

	public Solve7PopupWindow(Context context) {
		super(context);
	}

	public Solve7PopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public Solve7PopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public void showAsDropDownNew(View anchor) {
		Rect visible = new Rect();
		anchor.getGlobalVisibleRect(visible);
		int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
		// Example: screen height 1920 and anchor bottom 600 give height 1320; when the anchor's
		// visible part is off screen or reaches the bottom, the height set earlier is kept.
		if (visible.bottom > 0 && visible.bottom < screenHeight) {
			setHeight(screenHeight - visible.bottom);
		}
		showAsDropDown(anchor);
	}
}
