/*
 * Makes a list row swipe to reveal a menu. The first child fills the layout, and the second, the
 * menu, sits just past the right edge. Scrolling the content left by up to the menu's width brings
 * the menu into view. Horizontal drags are intercepted and followed, and on release the row snaps
 * open or closed at the halfway point. The nested listener closes other open rows when a new touch
 * starts.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单行: the first child is the row, the second its menu laid out past the row's right edge;
 * dragging the row left (when it can be dragged) reveals the menu.
 */
public class SwipeItemLayout extends FrameLayout {

    private boolean mCanBeDraged = true;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanBeDraged(boolean canBeDraged) {
        mCanBeDraged = canBeDraged;
        if (!canBeDraged) {
            close();
        }
    }

    private int menuWidth() {
        // Zero without a menu child or before measuring, which turns all dragging off.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            int w = right - left;
            // After FrameLayout lays out the children normally, the menu is moved to x equal to
            // the row width, outside the visible area.
            menu.layout(w, 0, w + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    public boolean isOpen() {
        // Any scroll counts as open, even a few pixels.
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(menuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanBeDraged || menuWidth() == 0) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag starts only once the horizontal move passes the touch slop and outweighs
                // the vertical one, so vertical scrolling still goes to the list. From then on the
                // parent is asked not to intercept.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanBeDraged || menuWidth() == 0) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // mDownX moves to the latest x after each step, so each move adds only its own
                // delta. With a 200 px menu scrolled to 50, a 30 px move left gives 80, and the
                // result is clamped to 0..200.
                int target = (int) (getScrollX() + mDownX - ev.getX());
                scrollTo(Math.max(0, Math.min(target, menuWidth())), 0);
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released past half the menu width it opens fully, otherwise it closes: with a
                // 200 px menu, 101 opens and 100 closes.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Closes an open row of the list when a touch starts on another row.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only the DOWN of a new touch is checked, and returning false leaves every event to
            // the rows and the list.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    if (child == touched) continue;
                    SwipeItemLayout item = find(child);
                    if (item != null && item.isOpen()) {
                        item.close();
                    }
                }
            }
            return false;
        }

        private static SwipeItemLayout find(View view) {
            // Searches depth-first, so a row that wraps a SwipeItemLayout still gets closed; the
            // first one found wins.
            if (view instanceof SwipeItemLayout) return (SwipeItemLayout) view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = find(group.getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
