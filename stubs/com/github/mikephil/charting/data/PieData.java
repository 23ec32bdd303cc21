// Stand-in for MPAndroidChart's PieData (not served by Maven Central; MPAndroidChart 2.x API): one pie's slices and their labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet set) {
        super(xVals);
        dataSets.add(set);
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }
}
