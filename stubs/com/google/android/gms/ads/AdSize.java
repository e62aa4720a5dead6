// Replacement for the unserved Google Mobile Ads SDK (not served), a stand-in: the size of a banner.
package com.google.android.gms.ads;

public final class AdSize {

    /** As wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
