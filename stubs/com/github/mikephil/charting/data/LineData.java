// Stand-in for MPAndroidChart's LineData (not served by Maven Central; MPAndroidChart 2.x API): line series over x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super(null);
    }

    public LineData(List<String> xVals, List<LineDataSet> sets) {
        super(xVals);
        dataSets.addAll(sets);
    }
}
