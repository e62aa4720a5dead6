/*
 * A RelativeLayout that rounds its corners through ViewUtils.setRoundedCorners with the
 * cornerRadius attribute. The XML constructors read that attribute before init runs; a layout
 * built from code alone passes a radius of 0.
 */
package com.meltetra.absexercisesathome.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.view.base.ViewUtils;

public class MyRelativeLayout extends RelativeLayout {
    private float cornerRadius;

    public MyRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewUtils.setRoundedCorners(this, cornerRadius);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRelativeLayout);
        // The value comes back in pixels and is 0 when the attribute is absent.
        cornerRadius = a.getDimension(R.styleable.MyRelativeLayout_cornerRadius, 0);
        a.recycle();
    }

}
