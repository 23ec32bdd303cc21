/*
 * Text view that reports taps on its left or right compound drawable to a listener. On a press,
 * onTouchEvent hit-tests the touch x against the drawable widths at each edge, checking right
 * before left, and calls the matching callback; all other touches go to normal TextView handling.
 */
package com.hd.patrolsdk.ui.widget.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawableTextView extends AppCompatTextView {

    /**
     * While this is null, no touch is intercepted.
     */
    private DrawableClickListener mDrawableClick;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableClickListener getDrawableClick() {
        return mDrawableClick;
    }

    public void setDrawableClick(DrawableClickListener mDrawableClick) {
        this.mDrawableClick = mDrawableClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mDrawableClick != null) {
            // Index 2 is the right drawable in left, top, right, bottom order; for example, with a
            // width of 300 and a 40-wide drawable, x from 260 counts as a hit.
            Drawable rightD = getCompoundDrawables()[2];
            // X is relative to this view, so the hit test is measured against the view's own
            // width.
            if (rightD != null && event.getX() >= getWidth() - rightD.getBounds().width()) {
                mDrawableClick.onRight(this, rightD);
                // Returning true without calling super keeps this press from TextView's default
                // handling.
                return true;
            }
            Drawable leftD = getCompoundDrawables()[0];
            // The left hit zone runs from x=0 to the drawable's width, ignoring padding.
            if (leftD != null && event.getX() <= leftD.getBounds().width()) {
                mDrawableClick.onLeft(this, leftD);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableClickListener {
        void onLeft(View view, Drawable leftDrawable);

        void onRight(View view, Drawable rightDrawable);
    }
}
