/*
 * Builds ValueAnimators that slide, fade or lift a view by writing its properties on each frame;
 * callers start them, and the slide uses the default duration unless the caller sets one.
 */
package com.meltetra.absexercisesathome;

import android.animation.ValueAnimator;
import android.view.View;

public class ViewAnimators {

    public static ValueAnimator createSlideAnimator(final int distance, final View target) {
        // Runs from 1 to 0, so the view moves from distance pixels back to its place; with
        // distance 200, at fraction 0.5 it sits at 100.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(animation -> target.setTranslationX(distance * (float) animation.getAnimatedValue()));
        return animator;
    }

    public static ValueAnimator createFadeAnimator(long duration, final View target) {
        // Fades in from transparent up to the alpha the view had when the animator was built.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target.getAlpha());
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            target.setAlpha(alpha);
        });
        return animator;
    }

    public static ValueAnimator createDissolveAnimator(long duration, final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // Position captured when the animator is built; the view rises from here.
        float baseX = target.getX();
        float baseY = target.getY();
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // The square root makes the rise fast at first: at value 0.25 the view is already half
            // its height up. Meanwhile alpha goes from 0.6 to 0 and scale from 1 to 0.7.
            target.setY(baseY - target.getHeight() * (float) Math.sqrt(value));
            target.setX(baseX);
            target.setAlpha((1f - value) * 0.6f);
            target.setScaleX(1f - value * 0.3f);
            target.setScaleY(1f - value * 0.3f);
        });
        return animator;
    }
}
