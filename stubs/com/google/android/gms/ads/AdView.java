// Replacement for the unserved Google Mobile Ads SDK (not served), a stand-in: a banner place that stays empty, since no request is filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** No service is asked for a banner, so its size and unit id are not kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Unlike the SDK, this never throws when the size or unit id is unset.
        AdRequest.failUnfilled(() -> adListener);
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
