// Stand-in for MPAndroidChart's Chart (not served by Maven Central; MPAndroidChart 2.x API): a view that draws its ChartData, a description, a legend, or the no-data text.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    /** getPaint(PAINT_INFO): the paint of the no-data text. */
    public static final int PAINT_INFO = 7;
    public static final int PAINT_DESCRIPTION = 11;

    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    /** 0..1 while an animation runs, 1 when done. */
    protected float mPhase = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12));
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(dp(9));
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    /**
     * Stored only. This stub handles no touch input, while MPAndroidChart uses this to turn its
     * gestures on or off.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Paint getPaint(int which) {
        switch (which) {
            case PAINT_INFO:
                return mInfoPaint;
            case PAINT_DESCRIPTION:
                return mDescPaint;
            default:
                return null;
        }
    }

    /** Clears any highlighted value (this chart highlights none). */
    public void highlightValues(Object[] highs) {
        invalidate();
    }

    /**
     * MPAndroidChart animates the x and y directions separately. This stub runs one animation over
     * the longer duration, and it only scales the values.
     */
    public void animateXY(int durationX, int durationY) {
        animate(Math.max(durationX, durationY));
    }

    public void animateY(int duration) {
        animate(duration);
    }

    private void animate(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets().isEmpty()) {
            float y = getHeight() / 2f;
            canvas.drawText(mNoDataText, getWidth() / 2f, y, mInfoPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, y + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
            }
            return;
        }
        float legendHeight = mLegend.isEnabled() ? dp(mLegend.getTextSize()) * 2f : 0f;
        drawData(canvas, getWidth(), getHeight() - legendHeight);
        if (mLegend.isEnabled()) {
            drawLegend(canvas, getHeight() - legendHeight / 2f);
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            canvas.drawText(mDescription, getWidth() - dp(4), getHeight() - dp(4), mDescPaint);
        }
    }

    /** Draws the data into the box (0, 0, width, height). */
    protected abstract void drawData(Canvas canvas, float width, float height);

    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            colors.add(set.getColor(0));
        }
        return colors;
    }

    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    private void drawLegend(Canvas canvas, float centerY) {
        List<Integer> colors = mLegend.getCustomColors() != null ? mLegend.getCustomColors() : legendColors();
        List<String> labels = mLegend.getCustomLabels() != null ? mLegend.getCustomLabels() : legendLabels();
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(dp(mLegend.getTextSize()));
        text.setColor(mLegend.getTextColor());
        float form = text.getTextSize() * 0.8f;
        float x = dp(4);
        for (int i = 0; i < colors.size() && i < labels.size(); i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(colors.get(i));
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, centerY, form / 2, mPaint);
            } else {
                canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, mPaint);
            }
            x += form + dp(mLegend.getFormToTextSpace());
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, x, centerY + text.getTextSize() / 3, text);
            x += text.measureText(label) + dp(mLegend.getXEntrySpace());
        }
    }
}
