/*
 * Lets code choose the text's horizontal alignment as an enum value. setAlign stores the value and
 * sets the matching gravity, always centred vertically.
 */
package com.hd.patrolsdk.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 可设置对齐方式的TextView: the text lines up left, centred or right, centred vertically.
 */
public class AlignTextView extends AppCompatTextView {

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    /**
     * Only records the last setAlign value; until setAlign runs, the gravity is whatever the
     * layout or style gave.
     */
    private Align mAlign = Align.ALIGN_LEFT;

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Align getAlign() {
        return mAlign;
    }

    public void setAlign(Align align) {
        mAlign = align;
        // align must not be null, since a switch on null throws NullPointerException. START and
        // END follow the layout direction, so in right-to-left layouts left and right swap.
        switch (align) {
            case ALIGN_CENTER:
                setGravity(Gravity.CENTER);
                break;
            case ALIGN_RIGHT:
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
        }
    }
}
