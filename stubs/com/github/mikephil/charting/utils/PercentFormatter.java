// Stand-in for MPAndroidChart's PercentFormatter (not served by Maven Central): only the members this project calls.
package com.github.mikephil.charting.utils;

public class PercentFormatter {
}
