// Stand-in for MPAndroidChart's CombinedData (not served by Maven Central; MPAndroidChart 2.x API): bars and lines over the same x labels.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public CombinedData(String[] xVals) {
        super(Arrays.asList(xVals));
    }

    public void setData(BarData data) {
        barData = data;
        dataSets.addAll(data.getDataSets());
    }

    public void setData(LineData data) {
        lineData = data;
        dataSets.addAll(data.getDataSets());
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
