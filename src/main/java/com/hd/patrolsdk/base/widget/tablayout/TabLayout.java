/*
 * Adds a way to swap the design TabLayout's selection indicator for a drawable that always draws a
 * bar of one set width. The bar is centred in whatever bounds the tab layout gives the indicator,
 * instead of stretching across them. Its colour comes from the tint the layout applies, and alpha
 * and colour filter pass straight to one Paint.
 */
package com.hd.patrolsdk.base.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Design TabLayout whose selection indicator can be given a fixed width, centred under the tab.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param width 指示器宽度, px
     */
    public void setSelectedTabIndicatorWidth(int width) {
        // Each call installs a new indicator drawable. The width is taken as pixels and is not
        // converted here.
        setSelectedTabIndicator(new FixedWidthIndicator(width));
    }

    /** Draws a bar of a fixed width in the middle of the bounds the tab layout gives it. */
    private static class FixedWidthIndicator extends Drawable {
        /**
         * The colour is changed only by setTintList. Until a tint arrives, the bar uses the
         * Paint's default colour.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mWidth;

        FixedWidthIndicator(int width) {
            mWidth = width;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // For a width of 40 and bounds centred at x=100, the bar spans 80 to 120. An odd width
            // such as 41 loses the half pixel on the left and spans 80 to 121.
            int left = b.centerX() - mWidth / 2;
            canvas.drawRect(left, b.top, left + mWidth, b.bottom, mPaint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            if (tint != null) {
                // Only the tint's default colour is used, so state-specific colours are ignored. A
                // null tint keeps the current colour.
                mPaint.setColor(tint.getDefaultColor());
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
