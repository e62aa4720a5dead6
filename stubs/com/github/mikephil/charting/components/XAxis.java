// Replacement for the unserved MPAndroidChart library (not served): the horizontal axis of a chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * MPAndroidChart defaults to TOP and offers more positions; this stub has BOTTOM only.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    // The labels are drawn under the chart: BOTTOM is the one position there is.
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) { this.position = position; }
}
