// Replacement for the unserved Toggle library (not served): an on/off switch drawn as a rounded track with a knob and an ON/OFF label, toggled by a click.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public class LabeledSwitch extends View {

    private static final int OFF_COLOR = Color.rgb(117, 117, 117);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int onColor;
    private boolean on;
    private OnToggledListener onToggledListener;

    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        onColor = a.getColor(0, Color.rgb(0, 150, 136));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        setClickable(true);
        setFocusable(true);
    }

    /** Sets the state without telling the listener. */
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener listener) {
        onToggledListener = listener;
    }

    /** A click (or a tap, which ends in one) toggles the switch and tells the listener. */
    @Override
    public boolean performClick() {
        setOn(!on);
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, on);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (64 * dp), widthMeasureSpec),
                resolveSize((int) (30 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + height);
        float radius = height / 2;
        paint.setColor(on ? onColor : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = height * 0.1f;
        float knobRadius = radius - inset;
        float knobX = on ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, track.centerY(), knobRadius, paint);

        // The label sits in the free part of the track, beside the knob.
        paint.setTextSize(height * 0.4f);
        float labelX = on ? (track.left + track.right - 2 * radius) / 2 : (track.left + 2 * radius + track.right) / 2;
        float baseline = track.centerY() - (paint.ascent() + paint.descent()) / 2;
        // The labels are fixed to ON and OFF here, while the library lets setLabelOn and
        // setLabelOff change them.
        canvas.drawText(on ? "ON" : "OFF", labelX, baseline, paint);
    }
}
