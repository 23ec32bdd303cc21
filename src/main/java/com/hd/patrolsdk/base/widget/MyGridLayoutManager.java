/*
 * Grid layout manager with a switch that turns off vertical scrolling while keeping the grid
 * layout.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager whose vertical scrolling can be turned off (e.g. inside a ScrollView).
 */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // When turned off, the list itself never scrolls vertically, even when its content is
        // taller than it.
        return isScrollEnabled && super.canScrollVertically();
    }
}
