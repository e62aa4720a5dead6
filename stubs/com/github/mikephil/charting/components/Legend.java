// Replacement for the unserved MPAndroidChart library (not served): the legend that names each data set under a chart.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
