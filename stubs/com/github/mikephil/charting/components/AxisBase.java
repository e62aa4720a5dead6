// Replacement for the unserved MPAndroidChart library (not served): what a chart axis draws and in which colours.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

/**
 * Keeps an axis's drawing switches, colours, granularity and label formatter as plain fields, with
 * no drawing done here.
 */
public abstract class AxisBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private int axisLineColor = Color.GRAY;
    private int gridColor = Color.LTGRAY;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean drawGridLinesBehindData = true;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private ValueFormatter valueFormatter;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }

    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }

    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }

    public boolean isDrawGridLines() { return drawGridLines; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }

    public boolean isDrawAxisLine() { return drawAxisLine; }
    public void setDrawAxisLine(boolean draw) { drawAxisLine = draw; }

    public boolean isDrawLabels() { return drawLabels; }
    public void setDrawLabels(boolean draw) { drawLabels = draw; }

    public boolean isDrawGridLinesBehindData() { return drawGridLinesBehindData; }
    public void setDrawGridLinesBehindData(boolean behind) { drawGridLinesBehindData = behind; }

    /** The smallest step between two labels, used while granularity is enabled. */
    public float getGranularity() { return granularity; }
    /**
     * Unlike MPAndroidChart, where setting the granularity also turns it on, this stub only stores
     * the value, so setGranularityEnabled must be called as well.
     */
    public void setGranularity(float granularity) { this.granularity = granularity; }

    public boolean isGranularityEnabled() { return granularityEnabled; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    /** The label for a value: the formatter's, or the value with one decimal. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        return String.format(Locale.ENGLISH, "%.1f", value);
    }
}
