/*
 * Keeps vertical scrolling switched off until setScrollEnabled(true) is called.
 * canScrollVertically combines that flag with the parent's own check, so a horizontal layout still
 * never scrolls vertically whatever the flag says.
 */
package com.brirador.wygljava.views.basic_views.recycleViewHelper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class DisableScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts false, so a freshly built manager blocks vertical scrolling by default.
     */
    private boolean isScrollEnabled = false;

    public DisableScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public DisableScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public DisableScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean isScroll) {
        isScrollEnabled = isScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
