// Stand-in for MPAndroidChart's ValueFormatter (not served by Maven Central): only the members this project calls.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
}
