/*
 * Card showing a body weight value, with its content revealed by a staggered fade. Construction
 * hides the container's children through ViewUtils.hideChildren, and animateContainer runs a
 * StaggeredFadeIn over the same children 200 ms apart. setWeight stores the value and formats it
 * for display.
 */
package com.meltetra.absexercisesathome.view.done;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.util.animation.StaggeredFadeIn;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.view.base.ViewUtils;

import java.util.Locale;

@ContentView(R.layout.item_my_weight)
public class VMyWeight extends BaseCustomView {
    @BindView(R.id.container)
    private ViewGroup container;
    @BindView(R.id.weight_value)
    private TextView weightValue;

    /**
     * Last value passed to setWeight, returned unchanged even when it is zero or negative.
     */
    private float weight;

    public VMyWeight(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLayout();
    }

    public VMyWeight(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        initLayout();
    }

    private void initLayout() {
        ViewUtils.hideChildren(container);
    }

    public void animateContainer() {
        StaggeredFadeIn fadeIn = new StaggeredFadeIn();
        fadeIn.setDelayStep(200);
        fadeIn.setDuration(400L);
        fadeIn.animateChildren(container);
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
        // A weight of zero or less shows a shrug text. Any other weight shows two decimals, so
        // 72.456 shows 72.46.
        if (weight <= 0) {
            weightValue.setText("¯\\_(ツ)_/¯");
        } else {
            weightValue.setText(String.format(Locale.ENGLISH, "%.2f", weight));
        }
    }
}
