// Stand-in for MPAndroidChart's ValueFormatter (not served by Maven Central; MPAndroidChart 2.x API): turns a value into the text drawn for it.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
