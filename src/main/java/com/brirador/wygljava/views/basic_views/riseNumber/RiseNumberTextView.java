/*
 * Counts the shown text up from 0 to a set number. withNumber and setDuration store their values
 * and return the view so calls can be chained. start then builds a new integer animator from those
 * values, and each frame of that animator writes the current value as the text.
 */
package com.brirador.wygljava.views.basic_views.riseNumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从 0 逐渐增加到目标值的文本
 */
public class RiseNumberTextView extends TextView {
    private int number;
    private long duration = 1000;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void start() {
        // The range and duration are read here, so withNumber or setDuration calls made after
        // start only take effect on the next start. A negative number counts down instead: -5
        // shows 0, -1 … -5.
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
