// Stand-in for MPAndroidChart's BarDataSet (not served by Maven Central): only the members this project calls.
package com.github.mikephil.charting.data;

public class BarDataSet {
}
