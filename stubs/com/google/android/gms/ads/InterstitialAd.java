// Replacement for the unserved Google Mobile Ads SDK (not served), a stand-in: a full-screen ad that never loads, so nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** No service is asked for an ad, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // The SDK throws when the unit id is unset; this stub does not.
        AdRequest.failUnfilled(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}
