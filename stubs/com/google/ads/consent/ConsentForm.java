// Replacement for the unserved Google consent SDK (not served), a stand-in: a consent form that cannot be loaded, so it never shows and its listener hears of the error.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Always fails, unlike the SDK, which fetches the form and calls onConsentFormLoaded.
        reportError("the consent form service is not available");
    }

    public void show() {
        reportError("the consent form is not loaded");
    }

    private void reportError(String description) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormError(description));
        }
    }

    public static class Builder {
        private ConsentFormListener listener;

        /** The privacy policy link would be shown on the form; it may be null. */
        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        // The form is never shown, so the choices it would offer are not kept.
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
