// Stand-in for MPAndroidChart's CombinedChart (not served by Maven Central; MPAndroidChart 2.x API): bars with lines over the same x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<BarDataSet> barSets() {
        return mData.getBarData() == null ? new ArrayList<BarDataSet>() : mData.getBarData().getDataSets();
    }

    @Override
    protected List<LineDataSet> lineSets() {
        return mData.getLineData() == null ? new ArrayList<LineDataSet>() : mData.getLineData().getDataSets();
    }

    @Override
    protected float groupSpace() {
        return mData.getBarData() == null ? 0.8f : mData.getBarData().getGroupSpace();
    }
}
