// Replacement for the unserved Google Mobile Ads SDK (not served), a stand-in: the texts and icon of a native ad (no instance is ever made, since no ad is filled).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    /** Null when the ad has no icon. */
    public abstract Image getIcon();

    /** Frees the ad's resources once it is no longer shown. */
    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
