package com.brirador.wygljava.views.basic_views.circleProgress;


/**
 * DonutProgress
 */
public class DonutProgress {
	public String DonutProgress;

	public void setMax(int p0) {
	}

	public void setProgress(int p0) {
	}

	public void setText(String p0) {
	}
}
