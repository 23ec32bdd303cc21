package com.brirador.wygljava.views.basic_views;

import java.io.Serializable;
/**
 * HxPopWindowList2View
 */
public class HxPopWindowList2View {

	public Solve7PopupWindow createWindow() {
		return null;
	}

	public void setShowClearView(boolean p0) {
	}

	public static void OnHxPopListener() {
	}

	public class OnHxPopListener implements Serializable {
	}
}
