// Stand-in for MPAndroidChart's ColorTemplate (not served by Maven Central): only the members this project calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
}
