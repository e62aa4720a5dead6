/*
 * Turns horizontal finger movement on one view into a stream of X deltas, with optional callbacks
 * when a drag starts and ends. The constructor registers the listener on the view, so creating it
 * is enough to wire it up, and callers then attach the three callbacks. ACTION_DOWN begins a drag,
 * each ACTION_MOVE reports the distance moved since the previous event, and ACTION_UP,
 * ACTION_CANCEL or any other action ends it.
 */
package com.meltetra.absexercisesathome.view.exercises.tempo_slider;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {

    private View view;
    /**
     * X of the previous event in the view's coordinates; each move reports the difference from it,
     * e.g. 100 then 130 gives a delta of 30.
     */
    private float lastX;
    private float deltaX;
    private Runnable endCallback;
    private DragListener listener;
    private Runnable startCallback;
    private boolean dragging;

    public DragTouchListener(View view) {
        this.view = view;
        view.setOnTouchListener(this);
    }

    public interface DragListener {
        void onDrag(float delta);
    }

    private void endDrag() {
        // The end callback runs only while a drag is in progress, so repeated end events run it
        // once.
        if (dragging && endCallback != null) {
            endCallback.run();
        }
        dragging = false;

        view.getParent().requestDisallowInterceptTouchEvent(false);
    }

    private void startDrag(MotionEvent event) {
        if (dragging) return;

        // Stops ancestors such as scroll containers from taking over the gesture; endDrag releases
        // this again.
        view.getParent().requestDisallowInterceptTouchEvent(true);

        dragging = true;
        if (startCallback != null) {
            startCallback.run();
        }
        lastX = event.getX();
    }

    private void moveDrag(MotionEvent event) {
        deltaX = event.getX() - lastX;
        lastX = event.getX();
        if (listener != null) {
            listener.onDrag(deltaX);
        }
    }

    private void finishDrag(MotionEvent event) {
        endDrag();
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    public void setDragEndListener(Runnable endCallback) {
        this.endCallback = endCallback;
    }

    public void setDragStartListener(Runnable startCallback) {
        this.startCallback = startCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startDrag(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveDrag(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                finishDrag(event);
                break;
            }
            default: {
                endDrag();
                return true;
            }
        }
        return true;
    }
}
