// Replacement for the unserved MPAndroidChart library (not served): a vertical axis of a chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
