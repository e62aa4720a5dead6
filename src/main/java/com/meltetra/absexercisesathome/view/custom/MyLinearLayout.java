/*
 * A LinearLayout with rounded corners set from XML and an even gap between children: each addView
 * overload reapplies itemSpacing as the top margin of every child after the first. Constructors
 * read cornerRadius and itemSpacing before init, which turns off child clipping and rounds the
 * corners; the code-only constructor leaves both at 0. Two static helpers set margins on the
 * children of any LinearLayout.
 */
package com.meltetra.absexercisesathome.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.view.base.ViewUtils;

public class MyLinearLayout extends LinearLayout {
    private float cornerRadius;
    private float itemSpacing;
    public MyLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Clipping is off so children can draw outside the layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        ViewUtils.setRoundedCorners(this, cornerRadius);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout);
        cornerRadius = a.getDimension(R.styleable.MyLinearLayout_cornerRadius, 0);
        // The spacing is cast to int when it is applied, so fractional pixels are dropped.
        itemSpacing = a.getDimension(R.styleable.MyLinearLayout_itemSpacing, 0);
        a.recycle();
    }

    /**
     * Splits the value between each child's top and bottom margins, giving the odd pixel to the
     * bottom: 5 gives top 2 and bottom 3.
     */
    public static void setChildVerticalMargins(LinearLayout view, int value) {
        LayoutParams params;
        int topMargin = value / 2;
        int bottomMargin = value - topMargin;
        // A child whose params are not LinearLayout.LayoutParams throws ClassCastException; the
        // catch logs and reports it, and children after that one keep their margins.
        try {
            for (int i = 0; i < view.getChildCount(); i++) {

                params = (LinearLayout.LayoutParams) view.getChildAt(i).getLayoutParams();
                params.topMargin = topMargin;
                params.bottomMargin = bottomMargin;
            }
        } catch (Exception e) {
            Log.e("MY", "cant set top and bottom margin, cause " + e.getMessage());
            AnalyticsTracker.logDefaultWarning("cant_set_margin");
        }
    }

    public static void setChildTopMargins(LinearLayout view, int value) {
        try {
            // Starts at 1 so the first child keeps its own top margin and only the gaps between
            // children are set.
            for (int i = 1; i < view.getChildCount(); i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getChildAt(i).getLayoutParams();
                params.topMargin = value;
            }
        } catch (Exception e) {
            Log.e("MY", "cant set top margin, cause " + e.getMessage());
            AnalyticsTracker.logDefaultWarning("cant_set_margin");
        }
    }


    @Override
    public void addView(View child) {
        super.addView(child);
        // Reapplied to all children after each add; margins are changed in place without
        // requesting a new layout.
        setChildTopMargins(this, (int) itemSpacing);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        // Same reapplication after an indexed insert, so an inserted child and the one it
        // displaces get the right margins.
        setChildTopMargins(this, (int) itemSpacing);
    }

    // Inflation from XML adds children through this overload.
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setChildTopMargins(this, (int) itemSpacing);
    }
}
