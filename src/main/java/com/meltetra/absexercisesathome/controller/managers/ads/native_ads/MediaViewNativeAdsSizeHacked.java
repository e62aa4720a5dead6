/*
 * MediaView that stops native ad media from growing too tall. Each ImageView child added gets
 * adjustViewBounds, so the image keeps its proportions. While the view is attached, every global
 * layout pass lowers its own height if screen width divided by its height falls below a fixed
 * ratio. The layout listener is added on attach and removed from the same observer on detach.
 */
package com.meltetra.absexercisesathome.controller.managers.ads.native_ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;
import com.google.android.gms.ads.formats.MediaView;

public class MediaViewNativeAdsSizeHacked extends MediaView {

    /**
     * Kept in a field so the same listener instance can later be removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::adjustHeight;

    /**
     * Stored so removal happens on the observer the listener was added to.
     */
    private ViewTreeObserver viewTreeObserver;

    public MediaViewNativeAdsSizeHacked(Context context) {
        super(context);
        setupChildListener();
    }

    public MediaViewNativeAdsSizeHacked(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildListener();
    }

    public MediaViewNativeAdsSizeHacked(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChildListener();
    }


    // Lowers the height so that screen width / height never drops below the ad's aspect ratio
    private void adjustHeight() {
        // Skipped until the view has been measured, so the division below never uses a zero
        // height.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Screen width is used, not the view's own width: at 1080 px wide and 600 px high the
        // ratio is 1.8, which triggers the change below.
        float currentAspectRatio = (float) SystemInfoManager.screenWidth / getHeight();
        if (currentAspectRatio < 1.9138756F) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Continuing the example, the height becomes (int)(1080 / 1.9138756) = 564. The ratio
            // is then 1.915, so the next layout pass leaves it alone and the adjustment does not
            // repeat.
            layoutParams.height = (int) (SystemInfoManager.screenWidth / 1.9138756F);
            setLayoutParams(layoutParams);
        }
    }

    private void setupChildListener() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    // Lets each image child resize to its bitmap's proportions within the reduced
                    // height.
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check covers a detach without an earlier attach, when no observer was stored.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        }
        viewTreeObserver = null;
    }
}
