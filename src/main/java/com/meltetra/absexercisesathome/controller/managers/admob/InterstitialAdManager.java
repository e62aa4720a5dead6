/*
 * Wraps one interstitial ad: it loads on construction, reloads after each close, retries failed
 * loads after a delay, and fires the opened, failed, loaded and shown triggers. show displays a
 * loaded ad or records a pending request, which onAdLoaded honours only if the ad arrives within
 * three seconds. tryShow only displays an ad that is already loaded and leaves no pending request.
 * destroy detaches the listener, cancels retries and clears three of the triggers.
 */
package com.meltetra.absexercisesathome.controller.managers.admob;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.common.tools.events.EventTrigger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@ClassName("Interstitial")
public class InterstitialAdManager extends AnalyticsAdListener {

    private InterstitialAd interstitialAd;
    /**
     * Set by show when no ad was ready and cleared once show succeeds.
     */
    private boolean showPending;
    /**
     * Wall-clock milliseconds of the latest show call, used by onAdLoaded to judge lateness.
     */
    private long lastShowTime;
    private AdRequest adRequest;
    private Handler handler = new Handler();

    /**
     * Public triggers that callers register with; they are run from the matching ad callbacks
     * below.
     */
    public final EventTrigger openedEvent = new EventTrigger();
    public final EventTrigger failedEvent = new EventTrigger();
    public final EventTrigger loadedEvent = new EventTrigger();
    public final EventTrigger shownEvent = new EventTrigger();

    public InterstitialAdManager(Context context, String adId,
            AdRequest adRequest) {
        this.adRequest = adRequest;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adId);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd(adRequest);
    }

    public void destroy() {
        interstitialAd.setAdListener(null);
        handler.removeCallbacksAndMessages(null);
        loadedEvent.clear();
        openedEvent.clear();
        failedEvent.clear();
    }

    public void show() {
        // Recorded even when the ad shows immediately, so the three-second window always counts
        // from the latest request.
        lastShowTime = System.currentTimeMillis();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Cleared so a later load does not pop the ad up a second time.
            showPending = false;
            shownEvent.runAll();
        } else {
            showPending = true;
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Unlike show, this records no time, sets no pending flag and does not run shownEvent.
     */
    public boolean tryShow() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // A new load starts as soon as the ad closes, so the next interstitial is ready before it
        // is requested.
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onAdFailedToLoad(int reason) {
        // Network errors retry after 5 seconds and other codes after 30; failedEvent runs straight
        // away, without waiting for the retry.
        handler.postDelayed(() -> interstitialAd.loadAd(adRequest),
                reason == AdRequest.ERROR_CODE_NETWORK_ERROR ? 5000 : 30000);
        failedEvent.runAll();
    }

    @Override
    public void onAdLoaded() {
        // A pending show request is honoured only if the ad arrived within three seconds of it
        long timeLate = System.currentTimeMillis() - lastShowTime;
        // With show called at time 0 and the load at 2500 ms, the ad is shown. A load at 4000 ms
        // is skipped and showPending stays true, but only a new show call resets the window.
        if (showPending && timeLate <= 3000) {
            show();
        }
        loadedEvent.runAll();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        openedEvent.runAll();
    }
}
