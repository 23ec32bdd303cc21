// Stand-in for MPAndroidChart's PieChart (not served by Maven Central; MPAndroidChart 2.x API): slices sized by value, an optional hole with centre text, values on the slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private String mCenterText;
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private boolean mDrawSliceText = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleColorTransparent(boolean transparent) {
        if (transparent) {
            mHoleColor = Color.TRANSPARENT;
        }
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /**
     * Stored only. This stub cannot be spun by touch, while MPAndroidChart lets the user rotate
     * the pie when this is on.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Values are drawn as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getYVals().size(); i++) {
            colors.add(set.getColor(i));
        }
        return colors;
    }

    @Override
    protected List<String> legendLabels() {
        return mData.getXVals();
    }

    @Override
    protected void drawData(Canvas canvas, float width, float height) {
        PieDataSet set = mData.getDataSet();
        float total = set.getYValueSum();
        float radius = Math.min(width, height) / 2f - dp(4);
        float cx = width / 2f;
        float cy = height / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(dp(set.getValueTextSize()));
        valuePaint.setColor(set.getValueTextColor());
        float angle = mRotationAngle;
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = total <= 0 ? 0 : 360f * Math.abs(e.getVal()) / total * mPhase;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, mPaint);
            double mid = Math.toRadians(angle + sweep / 2);
            float labelR = mDrawHole ? radius * (1 + mHoleRadius / 100f) / 2 : radius * 0.65f;
            float lx = cx + (float) (labelR * Math.cos(mid));
            float ly = cy + (float) (labelR * Math.sin(mid));
            if (set.isDrawValuesEnabled() && sweep > 0) {
                float value = mUsePercentValues && total > 0 ? Math.abs(e.getVal()) / total * 100f : e.getVal();
                canvas.drawText(set.format(value), lx, ly, valuePaint);
            }
            if (mDrawSliceText && sweep > 0 && e.getXIndex() < mData.getXVals().size()) {
                canvas.drawText(mData.getXVals().get(e.getXIndex()), lx, ly + valuePaint.getTextSize(), valuePaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setAlpha(255);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText != null) {
            Paint center = new Paint(Paint.ANTI_ALIAS_FLAG);
            center.setTextAlign(Paint.Align.CENTER);
            center.setTextSize(dp(mCenterTextSize));
            center.setColor(mCenterTextColor);
            String[] lines = mCenterText.split("\n");
            float y = cy - (lines.length - 1) * center.getTextSize() / 2 + center.getTextSize() / 3;
            for (String line : lines) {
                canvas.drawText(line, cx, y, center);
                y += center.getTextSize();
            }
        }
    }
}
