/*
 * An EditText that takes no touch input while disabled. When enabled, touches go to the normal
 * EditText handling.
 */
package com.hd.patrolsdk.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Describe: 无法编辑的EditText
 */

public class EnableEditText extends AppCompatEditText {
    public EnableEditText(Context context) {
        super(context);
    }

    public EnableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit skips the parent handler while disabled, so the touch is reported as
        // not handled.
        return isEnabled() && super.onTouchEvent(event);
    }
}
