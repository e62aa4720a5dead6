/*
 * Keeps a cache of up to four native ads and hands them out to screens. The constructor starts the
 * first load. Each loaded ad is appended and schedules refreshRunnable, which loads another only
 * when every cached ad has been shown and otherwise checks again every ten seconds. addAdTo and
 * insertAdInto take an entry from the cache, bind it into a NativeAdItemView and mark it shown.
 * release cancels timers, destroys every cached ad and stops the listener, so late callbacks are
 * ignored.
 */
package com.meltetra.absexercisesathome.controller.managers.ads.native_ads;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltetra.absexercisesathome.controller.managers.admob.AnalyticsAdListener;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdsLoader {

    private Handler handler = new Handler();
    /**
     * Video ads start muted.
     */
    private VideoOptions videoOptions = new VideoOptions.Builder()
            .setStartMuted(true)
            .build();
    private NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
            .build();

    /**
     * Ordered by arrival, so index 0 is the oldest ad and the first to be evicted.
     */
    private final ArrayListE<NativeAdEntry> entries = new ArrayListE<>();

    private NativeAdListener listener;
    private AdLoader adLoader;
    private AdRequest adRequest;

    public NativeAdsLoader(Activity activity, String adUnitId, AdRequest adRequest) {
        this.adRequest = adRequest;
        // One listener object receives both the loaded ads and the load failures, and logs
        // analytics through its base class.
        this.listener = new NativeAdListener();
        adLoader = new AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd(listener)
                .withAdListener(listener)
                .withNativeAdOptions(nativeAdOptions)
                .build();
        adLoader.loadAd(adRequest);
    }

    public void release() {
        // Cancels pending refresh checks and retry loads before the ads are destroyed.
        handler.removeCallbacksAndMessages(null);
        for (NativeAdEntry entry : entries) {
            entry.ad.destroy();
        }
        entries.clear();
        // Without this flag an ad still in flight would be added to the emptied cache after
        // release.
        listener.stop();
    }

    public void addAdTo(ViewGroup container, NativeAdItemView itemView) {
        // With an empty cache nothing is added and the item view is left unattached.
        if (entries.size() == 0) {
            return;
        }
        NativeAdEntry entry = entries.getNext();
        itemView.setContent(entry.ad);
        container.addView(itemView);
        // The shown flag is what refreshRunnable checks before it loads another ad.
        entry.shown = true;
    }

    public void insertAdInto(LinearLayout container, int position, NativeAdItemView itemView) {
        if (entries.size() == 0) {
            return;
        }
        NativeAdEntry entry = entries.getNext();
        itemView.setContent(entry.ad);
        // Same as addAdTo, except the view goes in at the given child index.
        container.addView(itemView, position);
        entry.shown = true;
    }

    @ClassName("Native")
    private class NativeAdListener extends AnalyticsAdListener
            implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

        /**
         * Set by stop; both callbacks return early once it is true.
         */
        private boolean stopped;

        // Loads a new ad once every cached one has been shown, otherwise checks again later
        private Runnable refreshRunnable = () -> {
            if (entries.all(n -> n.shown)) {
                adLoader.loadAd(adRequest);
            } else {
                // Re-posts itself, so the check repeats every ten seconds until all entries are
                // shown.
                handler.postDelayed(this.refreshRunnable, 10_000);
            }
        };

        void stop() {
            stopped = true;
        }

        @Override
        public void onAdFailedToLoad(int reason) {
            // After release, no retry is scheduled.
            if (stopped) {
                return;
            }
            // Network errors retry after 10 seconds and any other error after 30.
            handler.postDelayed(() -> adLoader.loadAd(adRequest), reason == AdRequest.ERROR_CODE_NETWORK_ERROR ? 10_000 : 30_000);
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            if (stopped) {
                return;
            }
            // Evicts and destroys the oldest ad so the cache never holds more than four.
            if (entries.size() >= 4) {
                entries.remove(0).ad.destroy();
            }
            // Appended after any eviction, so the cache holds at most four entries.
            entries.add(new NativeAdEntry(unifiedNativeAd));
            // The third ad leaves three entries and checks again in 20 seconds; the fourth fills
            // the cache and waits 60 seconds.
            long refreshTime = entries.size() < 4 ? 20_000 : 60_000;
            handler.postDelayed(refreshRunnable, refreshTime);
        }
    }

    /**
     * Pairs a cached ad with whether it has been placed in a view yet.
     */
    private class NativeAdEntry {
        public UnifiedNativeAd ad;
        public boolean shown;

        public NativeAdEntry(UnifiedNativeAd ad) {
            this.ad = ad;
        }
    }
}
