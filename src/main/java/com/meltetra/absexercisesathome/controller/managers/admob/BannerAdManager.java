/*
 * Creates a smart banner in a given container of the activity and starts loading at once. Failed
 * loads are retried on a timer. destroy detaches the listener, cancels pending retries, removes
 * the view and marks the object dead so later visibility calls are ignored.
 */
package com.meltetra.absexercisesathome.controller.managers.admob;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.meltetra.absexercisesathome.binding.ClassName;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@ClassName("Bottom banner")
public class BannerAdManager extends AnalyticsAdListener {

    private AdView adView;
    /**
     * Once set by destroy, setBannerVisibility returns without touching the destroyed view.
     */
    private boolean destroyed;
    private AdRequest adRequest;
    /**
     * Holds the delayed retry callbacks so destroy can cancel them all together.
     */
    private Handler handler = new Handler();

    public BannerAdManager(Activity activity, String bannerId, AdRequest adRequest, int containerId) {
        this.adRequest = adRequest;
        adView = new AdView(activity);
        // containerId has to name a ViewGroup in the activity's current layout, otherwise addView
        // on the result fails.
        ViewGroup container = activity.findViewById(containerId);
        container.addView(adView);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerId);
        adView.setAdListener(this);
        adView.loadAd(adRequest);
    }

    public void setBannerVisibility(int visibility) {
        if (destroyed) {
            return;
        }
        adView.setVisibility(visibility);
    }

    public void destroy() {
        // The listener is detached first, so a load failure arriving after destroy schedules no
        // new retry.
        adView.setAdListener(null);
        handler.removeCallbacksAndMessages(null);
        adView.setVisibility(View.GONE);
        // Taken out of its container, so a banner made when ads are turned on again does not sit
        // beside the dead one.
        ViewGroup container = (ViewGroup) adView.getParent();
        if (container != null) {
            container.removeView(adView);
        }
        adView.destroy();
        destroyed = true;
    }

    @Override
    public void onAdFailedToLoad(int reason) {
        // Network errors retry after 5 seconds and any other error code after 30 seconds, reusing
        // the same request.
        handler.postDelayed(() -> adView.loadAd(adRequest),
                reason == AdRequest.ERROR_CODE_NETWORK_ERROR ? 5000 : 30000);
    }
}
