/*
 * Lays its children side by side one width apart, with child 1 on screen, and turns a completed
 * finger gesture into a direction code for the listener. Coordinates recorded on DOWN are compared
 * on UP. The listener's scrollStart and scrollEnd run synchronously, then a new layout is
 * requested.
 */
package com.brirador.wygljava.views.basic_views.calendarAbout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 三页横排容器, 只显示中间一页 (子视图 1)。横向滑过 1/4 宽为翻页: 左滑 direction 2, 右滑 direction 1;
 * 纵向下滑 direction 3, 上滑 direction 4。翻页由监听在 scrollEnd 里重排子视图完成。
 */
public class ThreeGroup extends ViewGroup {

	private MyScrollInterface listener;
	private boolean isScrolling;
	private float downX, downY;
	private final int touchSlop;

	public ThreeGroup(Context context) {
		this(context, null);
	}

	public ThreeGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListener(MyScrollInterface listener) {
		this.listener = listener;
	}

	/**
	 * True only while the listener callbacks are running, so it can only be seen as true from
	 * inside them.
	 */
	public boolean getIsscrolling() {
		return isScrolling;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The group's height follows the middle page, or the single child when there is only
			// one.
			if (i == 1 || getChildCount() == 1) height = child.getMeasuredHeight();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width 1080 places children 0, 1 and 2 at left -1080, 0 and 1080.
			int left = (i - 1) * width;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				return false;
			case MotionEvent.ACTION_MOVE:
				// Once the finger moves past the touch slop on either axis, the group takes the
				// gesture from its children.
				return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_UP:
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				int direction = 0;
				// Horizontal wins ties; with width 1080 a sideways swipe must exceed 270 pixels,
				// while a vertical one must exceed three touch slops.
				if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > getWidth() / 4f) {
					direction = dx < 0 ? 2 : 1;
				} else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > touchSlop * 3) {
					direction = dy > 0 ? 3 : 4;
				}
				// Nothing is reported unless exactly three children exist.
				if (direction != 0 && listener != null && getChildCount() == 3) {
					isScrolling = true;
					listener.scrollStart(direction);
					listener.scrollEnd();
					isScrolling = false;
					requestLayout();
				}
				return true;
			default:
				return true;
		}
	}
}
