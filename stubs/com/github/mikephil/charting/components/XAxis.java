// Stand-in for MPAndroidChart's XAxis (not served by Maven Central): only the members this project calls.
package com.github.mikephil.charting.components;

public class XAxis {
}
