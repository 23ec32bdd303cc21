/*
 * Smooth scroller that brings the target item to the top of a vertical list, or to the start of a
 * horizontal one, rather than to the nearest edge.
 */
package com.hd.patrolsdk.modules.chat.tool;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    // 返回 SNAP_TO_START , 表示调用本方法后，会将指输的 position 项滚到显示框的顶部。 返回 SNAP_TO_END , 表示调到本方法后，会将指输的 position 项滚到显示框的最下面。

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
