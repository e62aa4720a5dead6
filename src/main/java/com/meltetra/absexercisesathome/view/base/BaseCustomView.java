/*
 * Base for custom frame layouts. Every constructor calls init, which inflates the layout that
 * LayoutResolver finds for the subclass into this view when a layout annotation is present. init
 * then has ViewBinder bind fields against this view, whether or not a layout was inflated.
 */
package com.meltetra.absexercisesathome.view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.meltetra.absexercisesathome.binding.LayoutResolver;
import com.meltetra.absexercisesathome.binding.ViewBinder;
import com.meltetra.absexercisesathome.view.custom.MyFrameLayout;

public abstract class BaseCustomView extends MyFrameLayout {

    protected Context context;

    public BaseCustomView(Context context) {
        super(context);
        init(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (LayoutResolver.INSTANCE.hasLayoutAnnotationOn(this, BaseCustomView.class)) {
            // Passing this as the root attaches the inflated views directly as children of this
            // layout.
            inflate(
                    context,
                    LayoutResolver.INSTANCE.getLayoutId(this, BaseCustomView.class),
                    this
            );
        }
        ViewBinder.INSTANCE.bind(this, BaseCustomView.class, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
