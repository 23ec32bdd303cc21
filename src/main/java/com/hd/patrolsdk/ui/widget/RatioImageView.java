/*
 * An ImageView that sizes one side from the other by a ratio read from XML attributes. A
 * width-to-height ratio takes precedence over a height-to-width ratio. With neither ratio, the
 * view measures normally, and the size after layout is kept in public fields.
 */
package com.hd.patrolsdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.hd.patrolsdk.R;

public class RatioImageView extends AppCompatImageView {

    private float h2wratio = 0;//高宽比
    private float w2hratio = 0;//宽高比
    float width;
    float height;

    /**
     * Without attributes, init never runs, so both ratios stay 0 and the view measures like a
     * plain ImageView.
     */
    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // A missing attribute keeps the default of 0, which leaves that ratio switched off.
        h2wratio = a.getFloat(R.styleable.RatioImageView_height_scale_ratio, h2wratio);
        w2hratio = a.getFloat(R.styleable.RatioImageView_width_scale_ratio, w2hratio);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (w2hratio > 0) {
            // The spec sizes are used whatever the measure mode is. These locals shadow the width
            // and height fields.
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            int ww = width;
            int wh = height;
            if (height > 0) {
                // Example: with a ratio of 1.5 and a height of 200, the width becomes 300 and the
                // height stays 200. A height of 0 leaves the width at its spec size.
                ww = (int) (w2hratio * height);
            }
            setMeasuredDimension(ww, wh);
            return;
        }
        if (h2wratio > 0) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            int hw = width;
            int hh = height;
            if (width > 0) {
                // Example: with a ratio of 0.5 and a width of 100, the height becomes 50.
                hh = (int) (h2wratio * width);
            }
            setMeasuredDimension(hw, hh);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records the final size after layout.
        width = getWidth();
        height = getHeight();
    }
}
