/*
 * One-shot collapse of a view in a LinearLayout: the view is hidden at once, then its height and
 * top and bottom margins shrink together to 0 over the duration, after which the end action runs.
 */
package com.meltetra.absexercisesathome.util.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

public class CollapseAnimation extends AnimationBase {


    /**
     * Set on the first collapse call; later calls do nothing, so each instance animates once.
     */
    private boolean started;
    private Runnable endAction;
    private long duration = 300;

    private void runEndAction() {
        if (endAction != null) {
            endAction.run();
        }
    }

    public CollapseAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void collapse(View view) {
        if (started) {
            return;
        }
        started = true;
        view.setVisibility(View.INVISIBLE);
        // For any other params type nothing is resized and the end action runs synchronously here,
        // so it must be set before collapse is called.
        if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            runEndAction();
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        // The starting size is captured once. Example: height 120 and fraction 0.25 give 30px.
        final float height = view.getHeight();
        final float topMargin = params.topMargin;
        final float bottomMargin = params.bottomMargin;

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(valueAnimator -> {
            float fraction = (float) valueAnimator.getAnimatedValue();
            // Casting to int truncates, so sizes reach exactly 0 when fraction reaches 0.
            params.height = (int) (height * fraction);
            params.topMargin = (int) (topMargin * fraction);
            params.bottomMargin = (int) (bottomMargin * fraction);
            // The same params object is changed in place and set again so the view lays out at its
            // new size.
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runEndAction();
            }
        });
        animator.start();
    }

    public void setEndAction(Runnable endAction) {
        this.endAction = endAction;
    }
}
