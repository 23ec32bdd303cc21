package com.brirador.wygljava.views.basic_views.calendarAbout;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import android.widget.GridView;
import android.view.View;


/**
 * ThreeGroup
 */
public class ThreeGroup {

	public void addView(GridView p0) {
	}

	public void setListener(String p0) {
	}

	public FullSizeGridView getChildAt(int p0) {
		return null;
	}

	public void removeViewAt(int p0) {
	}

	public void addView(View p0, int p1) {
	}

	public boolean getIsscrolling() {
		return false;
	}

	public void invalidate() {
	}
}
