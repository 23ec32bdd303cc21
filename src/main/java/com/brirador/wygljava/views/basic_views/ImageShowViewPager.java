/*
 * ViewPager for image viewing that swallows IllegalArgumentException thrown while it decides
 * whether to intercept a touch, such as during multi-touch pinch zoom.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看图的翻页: 缩放手势中偶发的多点触摸异常不使翻页崩溃
 */
public class ImageShowViewPager extends ViewPager {

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
