/*
 * Paints two concentric filled circles: the border colour at full radius, then the fill colour one
 * density pixel smaller. This leaves a ring one dp wide.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled round dot of one colour with an optional ring of another.
 */
public class DotView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both colours start as the same opaque red, so no ring shows until they differ.
     */
    private int mColor = 0xFFFF0000;
    private int mBorderColor = 0xFFFF0000;

    public DotView(Context context) {
        super(context);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius fits the shorter side: a 100 by 60 view gives centre 50,30 and radius 30, and
        // at density 3 an inner radius of 27.
        float radius = Math.min(cx, cy);
        float stroke = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBorderColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, radius - stroke, mPaint);
    }
}
