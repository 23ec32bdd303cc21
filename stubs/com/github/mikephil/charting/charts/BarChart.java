// Stand-in for MPAndroidChart's BarChart (not served by Maven Central; MPAndroidChart 2.x API): grouped bars over x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<BarDataSet> barSets() {
        return mData.getDataSets();
    }

    @Override
    protected List<LineDataSet> lineSets() {
        return new ArrayList<>();
    }

    @Override
    protected float groupSpace() {
        return mData.getGroupSpace();
    }
}
