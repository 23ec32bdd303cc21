/*
 * A ViewPager whose intercept step treats an IllegalArgumentException thrown by its superclass as
 * "not intercepting".
 */
package com.brirador.wygljava.house.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager holding zoomable photos: a touch the zoom gesture breaks off (multi-touch index
 * errors) is ignored instead of crashing.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the touch carry on to the child page, so the zoomable view
            // keeps handling the gesture.
            return false;
        }
    }
}
