// Stand-in for MPAndroidChart's BarData (not served by Maven Central; MPAndroidChart 2.x API): bar series over x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float groupSpace = 80f;

    public BarData(List<String> xVals, List<BarDataSet> sets) {
        super(xVals);
        dataSets.addAll(sets);
    }

    public BarData(List<String> xVals, BarDataSet set) {
        super(xVals);
        dataSets.add(set);
    }

    /** Space between groups of bars, in percent of a bar. */
    public void setGroupSpace(float percent) {
        groupSpace = percent;
    }

    public float getGroupSpace() {
        return groupSpace / 100f;
    }
}
