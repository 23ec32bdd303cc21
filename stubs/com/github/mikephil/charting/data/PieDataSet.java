// Stand-in for MPAndroidChart's PieDataSet (not served by Maven Central): only the members this project calls.
package com.github.mikephil.charting.data;

public class PieDataSet {
}
