/*
 * Moves a view in a straight line from its starting position to another view's position, then
 * shrinks it and grows it back, and repeats that flight a set number of times. The start point is
 * recorded once in the constructor, so each repeat begins from the same spot. flyCount carries
 * over between the recursive flyRepeatedly calls.
 */
package com.meltetra.absexercisesathome.controller.fragments.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

public class FlyToTargetAnimator {

    /**
     * Counts finished flights; it is incremented after the next flight is started.
     */
    private int flyCount;
    private View targetView;
    private View sourceView;
    private float startX;
    private float startY;

    public FlyToTargetAnimator(View sourceView, View targetView) {
        this.sourceView = sourceView;
        this.targetView = targetView;
        this.startX = sourceView.getX();
        this.startY = sourceView.getY();
    }

    /**
     * Each call builds and starts a new AnimatorSet: a 1000 ms flight, then a 300 ms scale from 1
     * to 0.5 that reverses once. On end, the view is hidden and, while flyCount < count, another
     * flight starts. For count 1: the first end sees 0 < 1 and flies again, then the second end
     * sees 1 < 1 and stops, so the view flies twice.
     */
    public void flyRepeatedly(int count) {
        sourceView.setVisibility(View.VISIBLE);

        final ValueAnimator flightAnimator = ValueAnimator.ofFloat(0, 1);
        flightAnimator.setDuration(1000);
        flightAnimator.addUpdateListener(valueAnimator -> {
            float progress = (float) valueAnimator.getAnimatedValue();
            // The target position is read on every frame, so the path follows the target if it
            // moves during the flight.
            sourceView.setX(startX + (targetView.getX() - startX) * progress);
            sourceView.setY(startY + (targetView.getY() - startY) * progress);
        });

        final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1, 0.5f);
        scaleAnimator.setDuration(300);
        scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimator.setRepeatCount(1);
        scaleAnimator.addUpdateListener(valueAnimator -> {
            float scale = (float) valueAnimator.getAnimatedValue();
            sourceView.setScaleX(scale);
            sourceView.setScaleY(scale);
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(flightAnimator).before(scaleAnimator);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sourceView.setVisibility(View.INVISIBLE);

                if (flyCount < count) {
                    flyRepeatedly(count);
                }

                flyCount++;

            }
        });

    }
}
