/*
 * Drops a click unless more than MIN_CLICK_DELAY (800) ms have passed since the last accepted
 * click; dropped clicks do not reset the timer, then onNoDoubleClick runs.
 */
package com.brirador.wygljava.views.basic_views;

import android.view.View;

import java.util.Calendar;

public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY = 800;
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
    public abstract void onNoDoubleClick(View v);
}
