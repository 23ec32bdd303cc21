// Stand-in for MPAndroidChart's BarLineChartBase (not served by Maven Central; MPAndroidChart 2.x API): draws bar and line series against a left value axis and x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * Never drawn in this stub. MPAndroidChart draws a right axis unless it is disabled.
     */
    private final YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private int mMaxVisibleValueCount = 100;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The drag, scale, pinch-zoom, grid-background and bar-shadow settings are only stored here.
     * This stub handles no touch and draws none of them, unlike MPAndroidChart.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * Never read in this stub, so values are always drawn. MPAndroidChart stops drawing values
     * once more entries than this are visible.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** The bar series drawn (all of the data's, or a combined chart's bar part). */
    protected abstract List<BarDataSet> barSets();

    /** The line series drawn. */
    protected abstract List<LineDataSet> lineSets();

    protected abstract float groupSpace();

    @Override
    protected void drawData(Canvas canvas, float width, float height) {
        List<String> xVals = mData.getXVals();
        int count = Math.max(1, xVals.size());
        float max = mData.getYMax();
        float min = mAxisLeft.isStartAtZeroEnabled() ? Math.min(0, mData.getYMin()) : mData.getYMin();
        max += (max - min) * mAxisLeft.getSpaceTop() / 100f;
        if (max <= min) {
            max = min + 1;
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(dp(mAxisLeft.getTextSize()));
        text.setColor(mAxisLeft.getTextColor());
        float left = mAxisLeft.isEnabled() ? text.measureText(mAxisLeft.format(max)) + dp(6) : dp(4);
        float bottom = height - (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize()) * 1.8f : dp(4));
        float top = dp(8);
        float right = width - dp(4);
        float plotH = bottom - top;

        if (mAxisLeft.isEnabled()) {
            int labels = mAxisLeft.getLabelCount();
            for (int i = 0; i < labels; i++) {
                float v = min + (max - min) * i / (labels - 1);
                float y = bottom - plotH * (v - min) / (max - min);
                canvas.drawText(mAxisLeft.format(v), dp(2), y + text.getTextSize() / 3, text);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    mPaint.setStrokeWidth(1);
                    canvas.drawLine(left, y, right, y, mPaint);
                }
            }
        }
        float slot = (right - left) / count;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            Paint xText = new Paint(Paint.ANTI_ALIAS_FLAG);
            xText.setTextSize(dp(mXAxis.getTextSize()));
            xText.setColor(mXAxis.getTextColor());
            xText.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xVals.size(); i++) {
                canvas.drawText(xVals.get(i), left + slot * (i + 0.5f), height - dp(2), xText);
            }
        }

        List<BarDataSet> bars = barSets();
        if (!bars.isEmpty()) {
            float groupWidth = slot / (1 + groupSpace());
            float barWidth = groupWidth / bars.size();
            for (int s = 0; s < bars.size(); s++) {
                BarDataSet set = bars.get(s);
                float inner = barWidth * (1 - set.getBarSpace());
                for (BarEntry e : set.getYVals()) {
                    float x0 = left + slot * e.getXIndex() + (slot - groupWidth) / 2 + barWidth * s
                            + (barWidth - inner) / 2;
                    float yVal = bottom - plotH * (e.getVal() * mPhase - min) / (max - min);
                    float yZero = bottom - plotH * (0 - min) / (max - min);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(e.getXIndex()));
                    canvas.drawRect(x0, Math.min(yVal, yZero), x0 + inner, Math.max(yVal, yZero), mPaint);
                    drawValue(canvas, set, e, x0 + inner / 2, mDrawValueAboveBar ? yVal - dp(3) : yVal + dp(12));
                }
            }
        }
        for (LineDataSet set : lineSets()) {
            Path path = new Path();
            List<float[]> points = new ArrayList<>();
            for (Entry e : set.getYVals()) {
                float x = left + slot * (e.getXIndex() + 0.5f);
                float y = bottom - plotH * (e.getVal() * mPhase - min) / (max - min);
                if (points.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                points.add(new float[]{x, y});
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < points.size(); i++) {
                float[] p = points.get(i);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(p[0], p[1], dp(set.getCircleSize()), mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(p[0], p[1], dp(set.getCircleSize()) / 2, mPaint);
                    }
                }
                drawValue(canvas, set, set.getYVals().get(i), p[0], p[1] - dp(5));
            }
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, Entry e, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(dp(set.getValueTextSize()));
        p.setColor(set.getValueTextColor());
        canvas.drawText(set.format(e.getVal()), x, y, p);
    }
}
