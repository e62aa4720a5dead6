// Replacement for the unserved MPAndroidChart library (not served): a labelled list of points with the way its line is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LineDataSet {

    public enum Mode {
        LINEAR,
        HORIZONTAL_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private boolean highlightEnabled = true;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private Drawable fillDrawable;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private boolean drawValues = true;

    /** Keeps its own copy of the entries, sorted by x. */
    public LineDataSet(List<Entry> entries, String label) {
        // Copies and sorts, unlike MPAndroidChart, which keeps the given list itself, unsorted,
        // and takes null as empty.
        this.entries = new ArrayList<>(entries);
        this.entries.sort(Comparator.comparingDouble(Entry::getX));
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }

    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }

    /** The chart marks no touched value while this is off (this replacement marks none at all). */
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }

    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }

    public int getFillAlpha() { return fillAlpha; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }

    /** A drawable fill is drawn instead of the fill colour. */
    public Drawable getFillDrawable() { return fillDrawable; }
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }

    public boolean isDrawFilled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    public boolean isDrawCircles() { return drawCircles; }
    public void setDrawCircles(boolean draw) { drawCircles = draw; }

    public boolean isDrawValues() { return drawValues; }
    public void setDrawValues(boolean draw) { drawValues = draw; }
}
