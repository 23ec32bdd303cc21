// Stand-in for MPAndroidChart's BarEntry (not served by Maven Central; MPAndroidChart 2.x API): one bar's value at an x index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
