/*
 * A touch-driven tempo control: a circle pulses once per tick interval, and a horizontal drag
 * changes that interval between 400 and 5000 ms while a progress bar shows where it sits in that
 * range. It starts paused; resume() starts the pulse and pause() swaps it for the progress bar. A
 * drag stops the pulse and shows the bar, and releasing restarts the pulse with the new interval.
 * Each repeat of the pulse animation calls the tick listener, so callers get one callback per
 * interval.
 */
package com.meltetra.absexercisesathome.view.exercises.tempo_slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.core.math.MathUtils;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.ViewAnimators;
import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;
import com.meltetra.absexercisesathome.view.base.BaseCustomView;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

@ContentView(R.layout.item_tempo_slider)
public class VTempoSlider extends BaseCustomView {

    @BindView(R.id.circle)
    private ImageView circleView;
    @BindView(R.id.tutorial_hand)
    private ImageView tutorialHand;
    @BindView(R.id.progress_bar)
    private RoundCornerProgressBar progressBar;
    private ValueAnimator animator;

    /**
     * Largest scale the circle reaches in one pulse.
     */
    private static float animationRange = 8.5f;

    /**
     * Milliseconds per pulse; it is only assigned through setTickInterval, which keeps it in 400
     * to 5000.
     */
    private float tickInterval = 1000;
    /**
     * While paused the drag start and end callbacks do nothing, though a drag still changes the
     * interval.
     */
    private boolean paused = true;
    private boolean reverseMode;
    private Runnable tickRepeatCallback;

    private void initTouch() {
        tutorialHand.setVisibility(View.INVISIBLE);

        DragTouchListener dragListener = new DragTouchListener(this);
        dragListener.setDragStartListener(() -> {
            if (isPaused()) return;
            showTutorialHand(false);
            showProgressBar();
        });
        dragListener.setDragEndListener(() -> {
            if (isPaused()) return;
            startPulse();
        });
        dragListener.setDragListener((delta) -> {
            // Each pixel of finger movement changes the interval by 5 ms, e.g. a 20 px drag to the
            // right adds 100 ms; the setter clamps the result.
            setTickInterval(getTickInterval() + delta * 5);
        });
    }

    private void showProgressBar() {
        circleView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(getProgress());
        // If no pulse was ever started there is no animator to stop, so the scale reset and cancel
        // are skipped.
        if (animator == null) return;
        circleView.setScaleY(1f);
        circleView.setScaleX(1f);
        animator.cancel();
    }

    private float getProgress() {
        // Maps the interval onto 0..1 for the bar: 400 ms gives 0, 5000 gives 1, and 2700 gives
        // (2700 - 400) / 4600 = 0.5.
        return (tickInterval - 400) / (5000 - 400);
    }

    private void startPulse() {
        progressBar.setVisibility(View.INVISIBLE);
        circleView.setVisibility(View.VISIBLE);
        circleView.setScaleX(1f);
        circleView.setScaleY(1f);
        if (animator != null)
            animator.cancel();
        // A new animator is built each time so it picks up the current interval and mode; the
        // previous one is cancelled above so two pulses do not run together.
        animator = ValueAnimator.ofFloat(0, animationRange);
        animator.setDuration((long) tickInterval);
        // Reverse mode plays the range back and forth, so the circle grows over one interval and
        // shrinks over the next; restart mode jumps back to 0 each cycle.
        animator.setRepeatMode(reverseMode ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(valueAnimator -> {
            float x = (float) valueAnimator.getAnimatedValue();
            // in restart mode the circle shrinks back to nothing over the last 0.3 of the range
            if (!reverseMode && x > animationRange - 0.3f) {
                // Scale falls linearly from 1 to 0 across that tail, e.g. at x = 8.35 it is 1 -
                // (8.35 - 8.2) / 0.3 = 0.5.
                circleView.setScaleY(1 - (x - (animationRange - 0.3f)) / 0.3f);
                circleView.setScaleX(1 - (x - (animationRange - 0.3f)) / 0.3f);
                return;
            }
            circleView.setScaleX(x);
            circleView.setScaleY(x);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Fires at the end of each cycle, every tickInterval ms; in reverse mode each
                // direction change counts as a repeat.
                if (tickRepeatCallback != null) {
                    tickRepeatCallback.run();
                }
            }
        });
        animator.start();
    }

    public void showTutorialHand(boolean show) {
        tutorialHand.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (!show) return;
        // Slides the hand across two thirds of the screen width, five runs in all (the first plus
        // four repeats), then hides it.
        ValueAnimator slideAnimator = ViewAnimators.createSlideAnimator(-SystemInfoManager.screenWidth * 2 / 3, tutorialHand);
        slideAnimator.setDuration(2000);
        slideAnimator.setRepeatCount(4);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tutorialHand.setVisibility(View.INVISIBLE);
            }
        });
        slideAnimator.start();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (paused) return;
        paused = true;
        showProgressBar();
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        startPulse();
    }

    public float getTickInterval() {
        return tickInterval;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the infinite pulse animator once the view leaves the window.
        showProgressBar();
    }

    public VTempoSlider(Context context) {
        super(context);
        initTouch();
    }

    public VTempoSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch();
    }

    public VTempoSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouch();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // Returning true claims every touch for the slider itself, so child views never receive
        // them and the DragTouchListener on this view gets the whole gesture.
        return true;
    }

    public void setReverseMode(boolean reverseMode) {
        this.reverseMode = reverseMode;
        if (animator == null) return;
        // The existing animator also gets the new repeat mode.
        animator.setRepeatMode(reverseMode ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = MathUtils.clamp(tickInterval, 400, 5000);
        if (animator == null) return;
        // The running animator gets the new duration and the bar its new position; before any
        // pulse has started only the field changes, and startPulse reads it later.
        animator.setDuration((long) this.tickInterval);
        progressBar.setProgress(getProgress());
    }

    public void setTickRepeatListener(Runnable runnable) {
        this.tickRepeatCallback = runnable;
    }
}
