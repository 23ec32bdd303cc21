/*
 * Callbacks that ThreeGroup calls back to back for one finished gesture, with scrollStart first.
 */
package com.brirador.wygljava.views.basic_views.calendarAbout;

/**
 * ThreeGroup 的滑动通知: direction 1 向前一页, 2 向后一页, 3 下拉 (展开), 4 上拉 (收起)
 */
public interface MyScrollInterface {
	void scrollStart(int direction);

	void scrollEnd();
}
