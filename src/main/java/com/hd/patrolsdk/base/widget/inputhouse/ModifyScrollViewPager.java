/*
 * ViewPager whose swipe paging can be switched off with setForbitScroll. When it is off, the pager
 * never intercepts touches, so its child views still get them. Touches that reach the pager itself
 * are consumed without paging.
 */
package com.hd.patrolsdk.base.widget.inputhouse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ModifyScrollViewPager extends ViewPager {

    private boolean forbitScroll = false;

    public ModifyScrollViewPager(Context context) {
        super(context);
    }

    public ModifyScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!forbitScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!forbitScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Returns true so the event counts as handled and is not passed up to parent views.
            return true;
        }
    }

    public void setForbitScroll(boolean forbitScroll) {
        this.forbitScroll = forbitScroll;
    }
}
