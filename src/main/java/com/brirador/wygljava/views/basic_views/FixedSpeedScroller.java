/*
 * Scroller that replaces any requested duration with its own mDuration, used by ViewPager for
 * page-change animations once installed in the pager's private mScroller field by reflection.
 * setSheetViewPagerScrollSpeed installs a fresh instance with an AccelerateInterpolator and the
 * given duration, not the instance it is called on.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class FixedSpeedScroller extends Scroller {
    /**
     * Defaults to 1500 ms, applied to every scroll this instance starts.
     */
    private int mDuration = 1500;
    public FixedSpeedScroller(Context context) {
        super(context);
    }
    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
    public static FixedSpeedScroller getInstance(Context context){

        FixedSpeedScroller scroller = new FixedSpeedScroller(context);
        return scroller;
    }
    /**
     * Both overloads pass mDuration, so the four-argument form, which would otherwise use
     * Scroller's default, also gets the fixed time.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    private void setmDuration(int time) {
        mDuration = time;
    }

    private int getmDuration() {
        return mDuration;
    }

    public void setSheetViewPagerScrollSpeed(ViewPager myViewPager, int duration) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            AccelerateInterpolator interpolator = new AccelerateInterpolator();
            // 使用FixedSpeedscroller 修改mScroller
            FixedSpeedScroller scroller = new FixedSpeedScroller(myViewPager.getContext()
                    , interpolator);
            //利用反射修改
            mScroller.set(myViewPager, scroller);
            //此处设置滑动速度
            scroller.setmDuration(duration);  //动画持续时间，值越大滑动越慢
        } catch (Exception e) {
            // Any reflection failure, such as the field being absent, is printed and leaves the
            // pager's own scroller in place.
            e.printStackTrace();
        }
    }
}
