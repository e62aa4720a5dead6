// Replacement for the unserved MPAndroidChart library (not served): a line chart view that draws its data sets with axes, labels and grid, and pans and zooms along x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private String description;
    private LineData data;

    private boolean scaleXEnabled = true;
    // Only the x range zooms in this replacement; the flag is kept as the callers set it.
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private float minVisibleRange;
    private float maxVisibleRange = Float.MAX_VALUE;

    // Data bounds, and the x window that is shown: [viewLeft, viewLeft + viewRange].
    private float xMin, xMax, yMin, yMax;
    private float viewLeft, viewRange;
    private final RectF plot = new RectF();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * dp);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress() || Math.abs(dx) <= Math.abs(dy) || plot.width() <= 0) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                viewLeft += dx / plot.width() * viewRange;
                clampViewport();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapToZoomEnabled || !scaleXEnabled) {
                    return false;
                }
                zoomAt(e.getX(), 1.4f);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (scaleXEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return scaleXEnabled;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAt(detector.getFocusX(), detector.getScaleFactor());
                return true;
            }
        });
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }

    /** A text drawn in the lower right corner of the chart; null draws none. */
    public void setDescription(String description) { this.description = description; }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    /** Shows the whole data, or its newest part if that is wider than the largest visible range. */
    public void setData(LineData data) {
        this.data = data;
        boolean any = false;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    if (!any) {
                        xMin = xMax = e.getX();
                        yMin = yMax = e.getY();
                        any = true;
                    }
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (!any) {
            this.data = null;
        }
        viewRange = xMax - xMin;
        viewLeft = xMin;
        applyRangeLimits();
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        minVisibleRange = range;
        applyRangeLimits();
    }

    public void setVisibleXRangeMaximum(float range) {
        maxVisibleRange = range;
        applyRangeLimits();
    }

    // Fits the window into the visible range limits, keeping its right (newest) edge.
    private void applyRangeLimits() {
        float right = viewLeft + viewRange;
        viewRange = Math.max(minVisibleRange, Math.min(maxVisibleRange, viewRange));
        if (viewRange <= 0) {
            viewRange = 1;
        }
        viewLeft = right - viewRange;
        clampViewport();
        invalidate();
    }

    private void clampViewport() {
        float full = xMax - xMin;
        if (viewRange >= full) {
            viewLeft = xMin - (viewRange - full) / 2;
        } else {
            viewLeft = Math.max(xMin, Math.min(xMax - viewRange, viewLeft));
        }
    }

    private void zoomAt(float focusPx, float factor) {
        if (data == null || plot.width() <= 0 || factor <= 0) {
            return;
        }
        float focusX = viewLeft + (focusPx - plot.left) / plot.width() * viewRange;
        float widest = Math.min(maxVisibleRange, Math.max(xMax - xMin, minVisibleRange));
        float range = Math.max(minVisibleRange, Math.min(widest, viewRange / factor));
        if (range <= 0) {
            return;
        }
        viewLeft = focusX - (focusX - viewLeft) * range / viewRange;
        viewRange = range;
        clampViewport();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps highlight no entry in this stub, whereas MPAndroidChart by default highlights the
        // value nearest a tap.
        if (data == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart draws its no-data text in the
        // middle of the view.
        if (data == null) {
            return;
        }
        // The y range has some room above and below the data.
        float pad = yMax > yMin ? (yMax - yMin) * 0.1f : 1f;
        float yBottom = yMin - pad;
        float yTop = yMax + pad;
        float yStep = step((yTop - yBottom) / 5, axisLeft, false);
        float textHeight = textPaint.getFontSpacing();

        float leftSpace = yLabelsWidth(axisLeft, yBottom, yTop, yStep);
        float rightSpace = yLabelsWidth(axisRight, yBottom, yTop, yStep);
        float bottomSpace = 4 * dp + (xAxis.isEnabled() && xAxis.isDrawLabels() ? textHeight + 4 * dp : 0)
                + (legend.isEnabled() ? textHeight + 4 * dp : 0);
        plot.set(leftSpace, 8 * dp + textHeight / 2, getWidth() - rightSpace, getHeight() - bottomSpace);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        drawGrid(canvas, true, yBottom, yTop, yStep);
        canvas.save();
        canvas.clipRect(plot.left, 0, plot.right, plot.bottom);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, yBottom, yTop);
        }
        canvas.restore();
        drawGrid(canvas, false, yBottom, yTop, yStep);
        drawAxes(canvas, yBottom, yTop, yStep, textHeight);
        drawLegendAndDescription(canvas, textHeight);
    }

    private float px(float x) {
        return plot.left + (x - viewLeft) / viewRange * plot.width();
    }

    private float py(float y, float yBottom, float yTop) {
        return plot.bottom - (y - yBottom) / (yTop - yBottom) * plot.height();
    }

    // A round step (1, 2 or 5 times a power of ten): the nearest to the given one, or the next one
    // up when atLeast; no finer than the granularity.
    private static float step(float raw, AxisBase axis, boolean atLeast) {
        float result = 1;
        if (raw > 0) {
            float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
            float n = raw / magnitude;
            result = (atLeast ? (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10)
                    : (n < 1.5f ? 1 : n < 3.5f ? 2 : n < 7.5f ? 5 : 10)) * magnitude;
        }
        if (axis.isGranularityEnabled() && axis.getGranularity() > 0) {
            result = (float) Math.ceil(result / axis.getGranularity()) * axis.getGranularity();
        }
        return result;
    }

    // The multiples of step between from and to (at most 100 of them).
    private static float[] ticks(float from, float to, float step) {
        long first = (long) Math.ceil(from / step);
        long count = Math.max(0, Math.min((long) Math.floor(to / step) - first + 1, 100));
        float[] ticks = new float[(int) count];
        for (int i = 0; i < count; i++) {
            ticks[i] = (first + i) * step;
        }
        return ticks;
    }

    private float yLabelsWidth(YAxis axis, float yBottom, float yTop, float yStep) {
        if (!axis.isEnabled() || !axis.isDrawLabels()) {
            return 8 * dp;
        }
        float widest = 0;
        for (float y : ticks(yBottom, yTop, yStep)) {
            widest = Math.max(widest, textPaint.measureText(axis.getFormattedLabel(y)));
        }
        return widest + 8 * dp;
    }

    private void drawGrid(Canvas canvas, boolean behindData, float yBottom, float yTop, float yStep) {
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLines() && axisLeft.isDrawGridLinesBehindData() == behindData) {
            linePaint.setStrokeWidth(dp);
            linePaint.setColor(axisLeft.getGridColor());
            for (float y : ticks(yBottom, yTop, yStep)) {
                float lineY = py(y, yBottom, yTop);
                canvas.drawLine(plot.left, lineY, plot.right, lineY, linePaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLines() && xAxis.isDrawGridLinesBehindData() == behindData) {
            linePaint.setStrokeWidth(dp);
            linePaint.setColor(xAxis.getGridColor());
            float xStep = xLabelStep();
            for (float x : ticks(viewLeft, viewLeft + viewRange, xStep)) {
                canvas.drawLine(px(x), plot.top, px(x), plot.bottom, linePaint);
            }
        }
    }

    // Enough room for the widest label with some space around it.
    private float xLabelStep() {
        float labelWidth = Math.max(textPaint.measureText(xAxis.getFormattedLabel(xMax)),
                textPaint.measureText(xAxis.getFormattedLabel(xMin))) + 16 * dp;
        float labels = Math.max(1, (float) Math.floor(plot.width() / labelWidth));
        return step(viewRange / labels, xAxis, true);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float yBottom, float yTop) {
        List<Entry> entries = set.getEntries();
        Path line = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float x = px(entries.get(i).getX());
            float y = py(entries.get(i).getY(), yBottom, yTop);
            if (i == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + x) / 2;
                line.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilled() && entries.size() > 1) {
            Path fill = new Path(line);
            fill.lineTo(prevX, plot.bottom);
            fill.lineTo(px(entries.get(0).getX()), plot.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
        }
        linePaint.setStrokeWidth(2 * dp);
        linePaint.setColor(set.getColor());
        canvas.drawPath(line, linePaint);

        fillPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(set.getColor());
        for (Entry e : entries) {
            float x = px(e.getX());
            float y = py(e.getY(), yBottom, yTop);
            if (set.isDrawCircles()) {
                canvas.drawCircle(x, y, 3 * dp, fillPaint);
            }
            if (set.isDrawValues()) {
                canvas.drawText(String.format(Locale.ENGLISH, "%.1f", e.getY()), x, y - 5 * dp, textPaint);
            }
        }
    }

    private void drawAxes(Canvas canvas, float yBottom, float yTop, float yStep, float textHeight) {
        linePaint.setStrokeWidth(dp);
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawAxisLine()) {
                linePaint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, linePaint);
            }
            if (xAxis.isDrawLabels()) {
                textPaint.setColor(xAxis.getTextColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                float xStep = xLabelStep();
                float baseline = plot.bottom + 4 * dp + textHeight;
                for (float x : ticks(viewLeft, viewLeft + viewRange, xStep)) {
                    String label = xAxis.getFormattedLabel(x);
                    float half = textPaint.measureText(label) / 2;
                    float center = Math.max(half, Math.min(getWidth() - half, px(x)));
                    canvas.drawText(label, center, baseline, textPaint);
                }
            }
        }
        drawYAxis(canvas, axisLeft, plot.left, Paint.Align.RIGHT, -4 * dp, yBottom, yTop, yStep);
        drawYAxis(canvas, axisRight, plot.right, Paint.Align.LEFT, 4 * dp, yBottom, yTop, yStep);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float textShift,
                           float yBottom, float yTop, float yStep) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLine()) {
            linePaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(lineX, plot.top, lineX, plot.bottom, linePaint);
        }
        if (axis.isDrawLabels()) {
            textPaint.setColor(axis.getTextColor());
            textPaint.setTextAlign(align);
            float centerShift = -(textPaint.ascent() + textPaint.descent()) / 2;
            for (float y : ticks(yBottom, yTop, yStep)) {
                canvas.drawText(axis.getFormattedLabel(y), lineX + textShift, py(y, yBottom, yTop) + centerShift, textPaint);
            }
        }
    }

    private void drawLegendAndDescription(Canvas canvas, float textHeight) {
        if (legend.isEnabled()) {
            float x = plot.left;
            float baseline = getHeight() - 4 * dp;
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : data.getDataSets()) {
                fillPaint.setColor(set.getColor());
                canvas.drawRect(x, baseline - textHeight * 0.7f, x + textHeight * 0.7f, baseline, fillPaint);
                x += textHeight;
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label) + textHeight;
            }
        }
        if (description != null && !description.isEmpty()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, plot.right - 4 * dp, plot.bottom - 4 * dp, textPaint);
        }
    }
}
