// Replacement for the unserved Google consent SDK (not served), a stand-in: with no consent service, the status is always UNKNOWN and the location unknown.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Answers UNKNOWN on the main thread: nobody has consented through a form here. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN));
    }

    /** Without a service the location is not known, so the answer is true. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
