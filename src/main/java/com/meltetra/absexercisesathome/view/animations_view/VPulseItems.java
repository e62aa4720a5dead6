/*
 * Fills the layout with small tinted images that animate forever, in one of two modes chosen from
 * XML: PULSE grows and shrinks each item and moves it only when it has shrunk, while RAIN grows
 * and fades each item and moves it on every cycle. The constructors read attributes and call init,
 * which posts the item creation so the view's width and height are known, then calls
 * startAnimations. Animations start only while attachedToWindow is true; the attach and detach
 * callbacks keep that flag, and detaching cancels the shared animatorSet. A touch down also spawns
 * a one-shot item that grows, fades and removes itself.
 */
package com.meltetra.absexercisesathome.view.animations_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VPulseItems extends FrameLayout {
    /**
     * Holds one infinite animator per kept item; a new set replaces it on each start, and
     * stopAnimations cancels it.
     */
    private AnimatorSet animatorSet;
    private AnimationType animationType = AnimationType.PULSE;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; startAnimations returns early
     * while it is false.
     */
    private boolean attachedToWindow;
    private int itemCount = 50;
    private Drawable imageDrawable = new ShapeDrawable(new OvalShape());
    private int tintColor = Color.BLUE;
    /**
     * Size in pixels, used as each item's layout width and height and, halved, as the offset that
     * centers a spawned or moved item on its point.
     */
    private float itemSize = 50;
    /**
     * Scales all timings: with speed 1 a cycle lasts 400 to 1199 ms and the start delay is 0 to
     * 499 ms.
     */
    private float animationSpeed = 1;
    /**
     * Only the items made in init are kept here; touch-spawned items are not, so the animator set
     * never drives them.
     */
    private List<ImageView> itemViews = new ArrayList<>();
    private Random random = new Random();

    /**
     * Without attributes the defaults apply: 50 items of 50 px, blue tint, speed 1, plain ovals.
     */
    public VPulseItems(@NonNull Context context) {
        super(context);
        init(context);

    }

    public VPulseItems(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public VPulseItems(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    // Shifts each RGB channel randomly by up to +/-35, keeping alpha.
    private int jitterColor(int color) {
        int redRange = 70;
        // nextInt(70) gives 0 to 69, and minus 35 gives -35 to 34; for a red of 0 the sum runs -35
        // to 34 and clamps to 0 to 34.
        int red = clampChannel(Color.red(color) + (random.nextInt(redRange) - redRange / 2), 0, 255);
        int greenRange = 70;
        int green = clampChannel(Color.green(color) + (random.nextInt(greenRange) - greenRange / 2), 0, 255);
        int blueRange = 70;
        int blue = clampChannel(Color.blue(color) + (random.nextInt(blueRange) - blueRange / 2), 0, 255);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    private int clampChannel(int value, int min, int max) {
        if (value > max) return max;
        if (value < min) return min;
        return value;
    }

    /**
     * Adds a one-off item with its top-left corner at the given point; it scales from 0.2 to 1
     * while its alpha falls from 0.8 to 0, then removes itself.
     */
    private void spawnFadingItem(float x, float y) {
        ImageView item = createItemView(x, y, (int) itemSize);
        item.setRotation(random.nextFloat() * 360);
        addView(item);

        ValueAnimator animator = ValueAnimator.ofFloat(0.2f, 1);
        // Duration is a random 0 to (speed*800 - 1) ms plus speed*400 ms; with speed 1 that is 400
        // to 1199 ms.
        animator.setDuration((random.nextInt((int) ((animationSpeed * 1000) * 0.8f)) + (int) (animationSpeed * 0.4 * 1000)));
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            item.setScaleX(scale);
            item.setScaleY(scale);
            item.setAlpha(1 - scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the item when its animator ends keeps touch-spawned views from piling
                // up in the layout.
                removeView(item);
            }
        });
        animator.start();
    }

    private void addItem(float x, float y, int size) {
        ImageView item = createItemView(x, y, size);
        addView(item);
        itemViews.add(item);
    }

    private void init(Context context) {
        // Clipping is off so items scaled or placed past the edges are still drawn.
        setClipChildren(false);
        setClipToPadding(false);
        // Posting delays this until after layout, so getWidth and getHeight are nonzero; each
        // item's top-left corner lands at random in the view's area.
        post(() -> {
            for (int i = 0; i < itemCount; i++) {
                addItem(random.nextFloat() * getWidth(), random.nextFloat() * getHeight(), (int) itemSize);
            }
            // If the view is not attached when this runs, startAnimations returns without
            // animating.
            startAnimations();
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Subtracting half the size centers the spawned item on the touch point.
                    spawnFadingItem(event.getX() - itemSize / 2, event.getY() - itemSize / 2);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices follow the R.styleable.VPulseItems order: 0 type, 1 tint, 2 image, 3 size, 4
        // count, 5 speed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VPulseItems);
        itemCount = a.getInt(R.styleable.VPulseItems_itemCount, itemCount);
        // The drawable is replaced only when the attribute is set, so the oval default survives
        // otherwise.
        if (a.hasValue(R.styleable.VPulseItems_image)) imageDrawable = a.getDrawable(R.styleable.VPulseItems_image);
        tintColor = a.getColor(R.styleable.VPulseItems_tintColor, tintColor);
        itemSize = a.getDimension(R.styleable.VPulseItems_itemSize, itemSize);
        animationSpeed = a.getFloat(R.styleable.VPulseItems_animationSpeed, animationSpeed);
        int typeInt = a.getInteger(R.styleable.VPulseItems_animationType, 0);
        // Any value other than 0 selects RAIN.
        animationType = typeInt == 0 ? AnimationType.PULSE : AnimationType.RAIN;
        a.recycle();
    }

    /**
     * Places the item by its top-left corner, tints it through a color filter, and gives it a new
     * Drawable made from the shared constant state.
     */
    private ImageView createItemView(float x, float y, int size) {
        ImageView item = new ImageView(getContext());
        item.setX(x);
        item.setY(y);
        item.setColorFilter(tintColor);
        item.setImageDrawable(imageDrawable.getConstantState().newDrawable());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        item.setLayoutParams(params);
        return item;
    }

    /**
     * Each kept item runs 0 to 1 and back forever in REVERSE mode, with its own random delay and
     * duration; all animators play together in one set.
     */
    private void startPulseAnimation() {
        animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < itemViews.size(); i++) {
            ImageView item = itemViews.get(i);
            // Items stay hidden until their delayed animator starts; otherwise they would show at
            // full unscaled size during the delay.
            item.setVisibility(View.INVISIBLE);
            item.setRotation(random.nextFloat() * 360);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // A start delay of 0 to (speed*500 - 1) ms staggers the items so they do not pulse in
            // step.
            animator.setStartDelay(random.nextInt((int) (animationSpeed / 2 * 1000)));
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration((random.nextInt((int) (animationSpeed * 1000 * 0.8f))) + (int) (animationSpeed * 0.4 * 1000));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    item.setScaleX(scale);
                    item.setScaleY(scale);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // In REVERSE mode the repeats alternate between the large and small ends;
                    // moving only when the scale is under 0.1 relocates the item at its small end.
                    if (item.getScaleX() < 0.1f) {
                        int width = getWidth();
                        item.setX(width * random.nextFloat() - itemSize / 2);
                        int height = getHeight();
                        item.setY(height * random.nextFloat() - itemSize / 2);
                        item.setRotation(random.nextFloat() * 360);
                        // The jitter is always taken from tintColor, not from the item's last
                        // color, so shifts do not build up over cycles.
                        item.setColorFilter(jitterColor(tintColor));
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    item.setVisibility(View.VISIBLE);
                }
            });
            animators.add(animator);
        }
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Same timing as the pulse mode but in RESTART mode: each cycle scales from 0 to 1 as alpha
     * falls from 1 to 0, and the item is moved on every repeat.
     */
    private void startRainAnimation() {
        animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < itemViews.size(); i++) {
            ImageView item = itemViews.get(i);
            item.setVisibility(View.INVISIBLE);
            item.setRotation(random.nextFloat() * 360);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(random.nextInt((int) (animationSpeed / 2 * 1000)));
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration((random.nextInt((int) (animationSpeed * 1000 * 0.8f))) + (int) (animationSpeed * 0.4 * 1000));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    item.setScaleX(scale);
                    item.setScaleY(scale);
                    item.setAlpha(1 - scale);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each cycle restarts at scale 0, so the item is moved while it is at its
                    // smallest.
                    int width = getWidth();
                    item.setX(width * random.nextFloat() - itemSize / 2);
                    int height = getHeight();
                    item.setY(height * random.nextFloat() - itemSize / 2);
                    item.setRotation(random.nextFloat() * 360);
                    item.setColorFilter(jitterColor(tintColor));
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    item.setVisibility(View.VISIBLE);
                }
            });
            animators.add(animator);
        }
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Cancels only a running set; the items stay where they are.
     */
    public void stopAnimations() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    /**
     * Cancels any running set first so two sets never drive the same items, then builds a new set
     * for the current type.
     */
    public void startAnimations() {
        if (!attachedToWindow) return;
        stopAnimations();
        if (animationType == AnimationType.PULSE) {
            startPulseAnimation();
        } else {
            startRainAnimation();
        }
    }

    public enum AnimationType {
        PULSE, RAIN
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Cancelling here stops the infinite animators from running while the view is off screen.
        stopAnimations();
    }
}
