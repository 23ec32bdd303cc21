// Stand-in for MPAndroidChart's BarChart (not served by Maven Central): only the members this project calls.
package com.github.mikephil.charting.charts;

public class BarChart {
}
