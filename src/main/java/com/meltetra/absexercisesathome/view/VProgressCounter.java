/*
 * Row of dots in which the first progress dots are tinted activeColor and the rest inactiveColor,
 * with an optional view alpha for inactive dots. setItemCount rebuilds all children and the dots
 * list, and setProgress recolours the dots already in that list. After changing the count,
 * setProgress must be called again before the new dots get their colours. The Context-only
 * constructor skips readAttributes, leaving a count and dot size of zero, so it shows nothing
 * until those are set.
 */
package com.meltetra.absexercisesathome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;

import java.util.ArrayList;
import java.util.List;

public class VProgressCounter extends LinearLayout {

    private Drawable progressDrawable = new ShapeDrawable(new OvalShape());
    private int spacerSize;
    private int dotSize;
    private int itemCount;
    private int progress;
    private int activeColor;
    private int inactiveColor;
    /**
     * The value -1 means inactive dots keep their current view alpha; values from 0 upward are
     * applied to them as view alpha.
     */
    private float inactiveAlpha = -1;

    /**
     * Holds only the dot image views, in order, and not the spacers, so an index here is a dot
     * position.
     */
    List<ImageView> dots = new ArrayList<>();

    public VProgressCounter(Context context) {
        super(context);
        init(context);
    }

    public VProgressCounter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public VProgressCounter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Turning off clipping lets children draw past this layout's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        setItemCount(itemCount);
        setProgress(progress);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VProgressCounter);
        // Defaults are 3 dots with progress 2.
        itemCount = ta.getInt(R.styleable.VProgressCounter_itemCount, 3);
        progress = ta.getInt(R.styleable.VProgressCounter_progress, 2);
        if (ta.hasValue(R.styleable.VProgressCounter_progressDrawable)) progressDrawable = ta.getDrawable(R.styleable.VProgressCounter_progressDrawable);
        spacerSize = ta.getDimensionPixelSize(R.styleable.VProgressCounter_itemWidth, 1);
        dotSize = ta.getDimensionPixelSize(R.styleable.VProgressCounter_itemHeight, 60);
        activeColor = ta.getColor(R.styleable.VProgressCounter_activeColor, Color.RED);
        inactiveColor = ta.getColor(R.styleable.VProgressCounter_inactiveColor, Color.YELLOW);
        inactiveAlpha = ta.getFloat(R.styleable.VProgressCounter_inactiveAlpha, inactiveAlpha);
        ta.recycle();
    }

    private void addDot(LinearLayout.LayoutParams layoutParams) {
        ImageView ivProgress = new ImageView(getContext());
        // Each dot gets its own drawable copy so its color filter affects only that dot; without
        // a progressDrawable attribute the dots are plain ovals.
        ivProgress.setImageDrawable(progressDrawable.getConstantState().newDrawable());
        ivProgress.setLayoutParams(layoutParams);
        this.addView(ivProgress);
        dots.add(ivProgress);
    }

    private void addSpacer(LinearLayout.LayoutParams layoutParams) {
        View v = new View(getContext());
        v.setLayoutParams(layoutParams);
        this.addView(v);
    }

    public void setItemCount(int count) {
        dots.clear();
        itemCount = count;
        removeAllViews();
        // Spacers are square views of spacerSize placed after every dot, including the last, so a
        // count of 3 gives six children: dot, spacer, dot, spacer, dot, spacer.
        LinearLayout.LayoutParams spacePrms = new LinearLayout.LayoutParams(spacerSize, spacerSize);
        LinearLayout.LayoutParams dotPrms = new LinearLayout.LayoutParams(dotSize, dotSize);
        for (int i = 0; i < itemCount; i++) {
            addDot(dotPrms);
            addSpacer(spacePrms);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        for (int i = 0; i < dots.size(); i++) {
            // Example: with 3 dots and progress 2, dots 0 and 1 get activeColor and dot 2 gets
            // inactiveColor. A progress above the count makes every dot active, and zero or below
            // makes none active.
            final int color = i < this.progress ? activeColor : inactiveColor;
            dots.get(i).setColorFilter(color);

            if (i < this.progress) {
                // Active dots take the alpha channel of activeColor as their image alpha, so a
                // translucent active colour gives translucent dots.
                final int alpha = Color.alpha(color);
                dots.get(i).setImageAlpha(alpha);
                dots.get(i).setAlpha(1f);
            } else if (inactiveAlpha >= 0) {
                // Inactive dots use view alpha, which is reset once the dot becomes active.
                dots.get(i).setAlpha(inactiveAlpha);
            }
        }
    }
}
