/*
 * Builds item layout params for a wheel. A vertical wheel gets full-width rows itemSize high; any
 * other orientation gets full-height columns itemSize wide.
 */
package com.hd.patrolsdk.ui.widget.wheel;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Layout helpers of the wheel.
 */
class WheelUtils {

    /**
     * A row of itemSize pixels along the wheel and the wheel's full size across it.
     */
    static RecyclerView.LayoutParams createLayoutParams(int orientation, int itemSize) {
        if (orientation == WheelView.VERTICAL) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize);
        }
        return new RecyclerView.LayoutParams(itemSize, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
