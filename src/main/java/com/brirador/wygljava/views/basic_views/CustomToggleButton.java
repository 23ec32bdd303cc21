package com.brirador.wygljava.views.basic_views;


/**
 * CustomToggleButton
 */
public class CustomToggleButton {

	public void setOnCheckChangeListener(CustomToggleButton.OnCheckChangeListener p0) {
	}

	public void setChecked(boolean p0) {
	}

	public void setText(String p0) {
	}

	public static void OnCheckChangeListener() {
	}

	public void setTextSize(int p0) {
	}
}
