/*
 * A FrameLayout whose corners are rounded through ViewUtils.setRoundedCorners with the
 * cornerRadius attribute. The XML constructors read that attribute before init runs; the code-only
 * constructor skips reading it, so it passes a radius of 0.
 */
package com.meltetra.absexercisesathome.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.view.base.ViewUtils;

public class MyFrameLayout extends FrameLayout {
    private float cornerRadius;

    public MyFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewUtils.setRoundedCorners(this, cornerRadius);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyFrameLayout);
        // getDimension returns the value in pixels, or 0 when the attribute is unset.
        cornerRadius = a.getDimension(R.styleable.MyFrameLayout_cornerRadius, 0);
        a.recycle();
    }

}
