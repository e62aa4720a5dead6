// Replacement for the unserved Google Mobile Ads mediation adapter (not served), a stand-in: names the network that request extras are meant for.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
