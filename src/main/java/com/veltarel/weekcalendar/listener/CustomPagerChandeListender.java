/*
 * Implements the ViewPager page-change callbacks with empty bodies, so it reacts to nothing unless
 * a subclass overrides the callbacks it needs.
 */
package com.veltarel.weekcalendar.listener;

import android.support.v4.view.ViewPager;

public class CustomPagerChandeListender implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
