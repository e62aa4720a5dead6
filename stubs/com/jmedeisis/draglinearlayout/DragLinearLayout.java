// Replacement for the unserved DragLinearLayout library (not served): a vertical LinearLayout whose children are reordered by dragging their handle views.
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DragLinearLayout extends LinearLayout {

    private final float dp;
    private OnViewSwapListener swapListener;
    private ScrollView containerScrollView;

    // The child being dragged (null when none), where it was laid out when the drag began, and
    // where the finger wants it now.
    private View dragged;
    private int startTop;
    private float startRawY;
    private int startScrollY;
    private float lastRawY;
    private int dragTop;
    private boolean autoScrollPosted;
    private final Runnable autoScroll = this::autoScrollStep;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    /** The scroll view around this layout, scrolled while a child is dragged near its edges. */
    public void setContainerScrollView(ScrollView scrollView) {
        containerScrollView = scrollView;
    }

    /** Pressing the handle (a view inside the child) starts dragging the child. */
    public void setViewDraggable(View child, View dragHandle) {
        dragHandle.setOnTouchListener((handle, event) -> onHandleTouch(handle, child, event));
    }

    private boolean onHandleTouch(View handle, View child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (dragged != null || indexOfChild(child) < 0) {
                    return false;
                }
                handle.getParent().requestDisallowInterceptTouchEvent(true);
                dragged = child;
                startTop = child.getTop();
                startRawY = lastRawY = event.getRawY();
                startScrollY = scrollY();
                child.setTranslationZ(8 * dp);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != child) {
                    return false;
                }
                lastRawY = event.getRawY();
                onDragMove();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != child) {
                    return false;
                }
                dragged = null;
                removeCallbacks(autoScroll);
                autoScrollPosted = false;
                child.animate().translationY(0).translationZ(0).setDuration(150).start();
                return true;
            default:
                return dragged == child;
        }
    }

    private int scrollY() {
        return containerScrollView == null ? 0 : containerScrollView.getScrollY();
    }

    private void onDragMove() {
        int top = (int) (startTop + lastRawY - startRawY) + scrollY() - startScrollY;
        dragTop = Math.max(getPaddingTop(), Math.min(getHeight() - getPaddingBottom() - dragged.getHeight(), top));
        // The dragged child swaps with a neighbour once its edge passes the neighbour's middle.
        while (true) {
            int index = indexOfChild(dragged);
            if (index + 1 < getChildCount() && dragTop + dragged.getHeight() > middleOf(index + 1)) {
                swap(index, index + 1);
            } else if (index > 0 && dragTop < middleOf(index - 1)) {
                swap(index, index - 1);
            } else {
                break;
            }
        }
        dragged.setTranslationY(dragTop - dragged.getTop());
        if (!autoScrollPosted && autoScrollSpeed() != 0) {
            autoScrollPosted = true;
            postOnAnimation(autoScroll);
        }
    }

    // Where the child at this index is laid out in the current order (a layout may still be due).
    private int layoutTop(int index) {
        int top = getPaddingTop();
        for (int i = 0; i <= index; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            top += params.topMargin;
            if (i < index) {
                top += child.getHeight() + params.bottomMargin;
            }
        }
        return top;
    }

    private int middleOf(int index) {
        return layoutTop(index) + getChildAt(index).getHeight() / 2;
    }

    private void swap(int index, int otherIndex) {
        View other = getChildAt(otherIndex);
        int otherOldTop = layoutTop(otherIndex);
        removeViewAt(otherIndex);
        addView(other, index);
        // The neighbour slides from where it was into its new place.
        other.setTranslationY(otherOldTop - layoutTop(index));
        other.animate().translationY(0).setDuration(150).start();
        if (swapListener != null) {
            swapListener.onSwap(dragged, index, other, otherIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (dragged != null) {
            dragged.setTranslationY(dragTop - dragged.getTop());
        }
    }

    // Pixels per frame to scroll the container: faster the nearer the finger is to its edge.
    private int autoScrollSpeed() {
        if (containerScrollView == null || dragged == null) {
            return 0;
        }
        int[] location = new int[2];
        containerScrollView.getLocationOnScreen(location);
        float edge = 48 * dp;
        float top = location[1] + edge;
        float bottom = location[1] + containerScrollView.getHeight() - edge;
        if (lastRawY < top) {
            return -(int) Math.ceil(Math.min(1f, (top - lastRawY) / edge) * 12 * dp);
        }
        if (lastRawY > bottom) {
            return (int) Math.ceil(Math.min(1f, (lastRawY - bottom) / edge) * 12 * dp);
        }
        return 0;
    }

    private void autoScrollStep() {
        autoScrollPosted = false;
        int speed = autoScrollSpeed();
        if (speed == 0) {
            return;
        }
        int before = containerScrollView.getScrollY();
        containerScrollView.scrollBy(0, speed);
        if (containerScrollView.getScrollY() != before) {
            onDragMove();
        }
    }

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }
}
