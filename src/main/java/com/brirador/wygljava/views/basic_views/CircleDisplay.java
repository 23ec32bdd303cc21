/*
 * Draws a ring with the rounded value in the centre. A full ring is drawn in unfinishColor, and
 * over it a coloured arc shows value as a share of maxValue. showValue stores the numbers and
 * either draws them at once or runs phase from 0 to 1, so the arc and the number grow together.
 * onDraw derives all sizes from the view's smaller side on every pass. The setters only store
 * fields, so a change appears on the next draw.
 */
package com.brirador.wygljava.views.basic_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆环进度: 已完成部分(color)与未完成部分(unfinishColor), 可带动画与中间的数值
 */
public class CircleDisplay extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int color = Color.BLUE;
    private int unfinishColor = Color.LTGRAY;
    private float valueWidthPercent = 10f;
    /**
     * Android measures arcs clockwise from the 3 o'clock position, so 270 starts the arc at the
     * top.
     */
    private float startAngle = 270f;
    private int animDuration = 1000;
    private float stepSize = 1f;
    private boolean drawText = true;
    private boolean touchEnabled = true;
    private float value;
    private float maxValue = 100f;
    private float phase = 1f;

    public CircleDisplay(Context context) {
        super(context);
    }

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setUnfinishColor(int color) {
        this.unfinishColor = color;
    }

    /** 环宽占直径的百分比 */
    public void setValueWidthPercent(float percent) {
        this.valueWidthPercent = percent;
    }

    public void setStartAngle(float angle) {
        this.startAngle = angle;
    }

    public void setAnimDuration(int duration) {
        this.animDuration = duration;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void showValue(float value, float maxValue, boolean animated) {
        this.value = value;
        // A max of zero or less becomes 1, which keeps the sweep's division finite.
        this.maxValue = maxValue <= 0 ? 1 : maxValue;
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            phase = 1f;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size * valueWidthPercent / 100f;
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep the ring inside the view. For example, a 200×100 view at 10 percent gives size 100,
        // stroke 10, and an oval from 55,5 to 145,95.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(unfinishColor);
        canvas.drawArc(oval, 0, 360, false, arcPaint);
        arcPaint.setColor(color);
        // The sweep is 360 × value / max × phase. For example, a value of 25 out of 100 at full
        // phase gives 90 degrees. Values above max give 360 or more, which draws the whole ring.
        canvas.drawArc(oval, startAngle, 360f * value / maxValue * phase, false, arcPaint);
        if (drawText) {
            textPaint.setColor(color);
            textPaint.setTextSize(size / 6f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Rounds to the nearest multiple of stepSize. For example, 37.4 with a step of 0.5
            // gives 75 × 0.5 = 37.5.
            float shown = Math.round(value * phase / stepSize) * stepSize;
            canvas.drawText(String.valueOf(shown), getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
        }
    }
}
