// Stand-in for MPAndroidChart's Legend (not served by Maven Central; MPAndroidChart 2.x API): the colour key drawn under a chart.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, RIGHT_OF_CHART }

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float formToTextSpace = 5f;
    private float stackSpace = 3f;
    private float xEntrySpace = 6f;
    private float yEntrySpace;
    private boolean wordWrapEnabled;
    private List<Integer> customColors;
    private List<String> customLabels;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    /**
     * Never read in this stub, which always draws one row under the chart from the left.
     * MPAndroidChart honours the position and word wrap.
     */
    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public void setStackSpace(float space) {
        stackSpace = space;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    /** Draws these colours and labels instead of the data sets' own. */
    public void setCustom(List<Integer> colors, List<String> labels) {
        customColors = new ArrayList<>(colors);
        customLabels = new ArrayList<>(labels);
    }

    public List<Integer> getCustomColors() {
        return customColors;
    }

    public List<String> getCustomLabels() {
        return customLabels;
    }

    public LegendForm getForm() {
        return form;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
