// Replacement for the unserved CircleProgressView library (not served): a ring that fills in blocks up to the value, with the percentage and its unit in the middle.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleProgressView extends View {

    private static final int CONTOUR_COLOR = Color.argb(80, 0, 0, 0);

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    private float maxValue = 100;
    private float value;
    private int blockCount = 1;
    private float blockScale = 0.9f;
    private int barWidth = 40;
    private int rimWidth = 40;
    private float outerContourSize = 1;
    private float innerContourSize = 1;
    private int barColor = Color.rgb(33, 150, 243);
    private int rimColor = Color.rgb(224, 224, 224);
    private int textColor = Color.BLACK;
    private int unitColor = Color.BLACK;
    private String unit = "";
    private boolean unitVisible;
    private UnitPosition unitPosition = UnitPosition.RIGHT_BOTTOM;
    private float unitScale = 1;
    private float textScale = 1;
    private boolean autoTextSize = true;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setMaxValue(float maxValue) { this.maxValue = maxValue; invalidate(); }
    public void setValue(float value) { this.value = value; invalidate(); }
    /** The value drawn now (values are drawn at once, without animation). */
    public float getCurrentValue() { return value; }

    /** The ring is split into this many blocks, each filling blockScale of its share. */
    public void setBlockCount(int blockCount) { this.blockCount = blockCount; invalidate(); }
    public void setBlockScale(float blockScale) { this.blockScale = blockScale; invalidate(); }

    /** Widths in pixels. */
    public void setBarWidth(int barWidth) { this.barWidth = barWidth; invalidate(); }
    public void setRimWidth(int rimWidth) { this.rimWidth = rimWidth; invalidate(); }
    public void setOuterContourSize(float size) { outerContourSize = size; invalidate(); }
    public void setInnerContourSize(float size) { innerContourSize = size; invalidate(); }

    public void setBarColor(int color) { barColor = color; invalidate(); }
    public void setRimColor(int color) { rimColor = color; invalidate(); }
    public void setTextColor(int color) { textColor = color; invalidate(); }
    public void setUnitColor(int color) { unitColor = color; invalidate(); }

    public void setUnit(String unit) { this.unit = unit; invalidate(); }
    public void setUnitVisible(boolean visible) { unitVisible = visible; invalidate(); }
    /**
     * The stored position is never read when drawing: the unit always follows the value on its
     * baseline. The library instead places the unit according to the given position.
     */
    public void setUnitPosition(UnitPosition position) { unitPosition = position; invalidate(); }
    /** The unit is drawn at half the value's text size times this scale. */
    public void setUnitScale(float scale) { unitScale = scale; invalidate(); }
    /** Scales the value text; 0 hides it. */
    public void setTextScale(float scale) { textScale = scale; invalidate(); }
    /** Sizes the text to fit inside the ring; otherwise it is 14sp. */
    public void setAutoTextSize(boolean auto) { autoTextSize = auto; invalidate(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float ringWidth = Math.max(barWidth, rimWidth);
        float radius = Math.min(width, height) / 2 - outerContourSize - ringWidth / 2;
        if (radius <= 0) {
            return;
        }
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float fraction = maxValue > 0 ? Math.max(0, Math.min(1, value / maxValue)) : 0;
        ringPaint.setStrokeWidth(rimWidth);
        ringPaint.setColor(rimColor);
        drawBlocks(canvas, 360);
        ringPaint.setStrokeWidth(barWidth);
        ringPaint.setColor(barColor);
        drawBlocks(canvas, 360 * fraction);

        ringPaint.setColor(CONTOUR_COLOR);
        if (outerContourSize > 0) {
            ringPaint.setStrokeWidth(outerContourSize);
            canvas.drawCircle(cx, cy, radius + ringWidth / 2 + outerContourSize / 2, ringPaint);
        }
        if (innerContourSize > 0) {
            ringPaint.setStrokeWidth(innerContourSize);
            canvas.drawCircle(cx, cy, radius - ringWidth / 2 - innerContourSize / 2, ringPaint);
        }

        drawText(canvas, cx, cy, radius - ringWidth / 2 - innerContourSize, Math.round(fraction * 100));
    }

    // Draws the blocks (or one arc) from the top, clockwise, up to the given angle.
    private void drawBlocks(Canvas canvas, float sweep) {
        if (sweep <= 0) {
            return;
        }
        if (blockCount <= 1) {
            canvas.drawArc(arc, -90, sweep, false, ringPaint);
            return;
        }
        float share = 360f / blockCount;
        for (int i = 0; i < blockCount && i * share < sweep; i++) {
            canvas.drawArc(arc, -90 + i * share, Math.min(share * blockScale, sweep - i * share), false, ringPaint);
        }
    }

    private void drawText(Canvas canvas, float cx, float cy, float innerRadius, int percent) {
        if (textScale <= 0 || innerRadius <= 0) {
            return;
        }
        String text = String.valueOf(percent);
        String unitText = unitVisible && unit != null ? unit : "";
        float textSize;
        if (autoTextSize) {
            // Value and unit together take at most 1.4 radii across.
            textPaint.setTextSize(100);
            float widthAt100 = textPaint.measureText(text);
            textPaint.setTextSize(50 * unitScale);
            widthAt100 += textPaint.measureText(unitText);
            textSize = Math.min(innerRadius, innerRadius * 1.4f * 100 / Math.max(1, widthAt100));
        } else {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        }
        textSize *= textScale;

        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2;
        textPaint.setTextSize(textSize * 0.5f * unitScale);
        float unitWidth = textPaint.measureText(unitText);
        // RIGHT_BOTTOM: the unit follows the value on the value's baseline.
        float left = cx - (textWidth + unitWidth) / 2;
        textPaint.setColor(unitColor);
        canvas.drawText(unitText, left + textWidth, baseline, textPaint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        canvas.drawText(text, left, baseline, textPaint);
    }
}
