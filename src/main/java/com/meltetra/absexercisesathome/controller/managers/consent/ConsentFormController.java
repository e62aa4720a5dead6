/*
 * Loads and shows a consent form that offers both personalized and non-personalized ads, and
 * reports the outcome through one callback. requestConsentForm stores the callback and starts
 * loading the form. The inner listener shows the form once it has loaded. When the form closes or
 * fails, the listener calls the callback with an error flag and whether personalized was chosen.
 * dispose clears the callback and marks both the controller and the listener disposed, so later
 * requests and listener events do nothing.
 */
package com.meltetra.absexercisesathome.controller.managers.consent;

import android.content.Context;

import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.util.Logger;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.URL;

public class ConsentFormController {
    private ConsentForm consentForm;
    private boolean disposed;
    /**
     * Field initializers run before the constructor body, so the listener already exists when it
     * is passed to the builder.
     */
    private ConsentFormListenerImpl listener = new ConsentFormListenerImpl();
    private ConsentFormCallback callback;

    public interface ConsentFormCallback {
        void onConsentFormResult(boolean hasError,boolean isPersonalized);
    }

    public ConsentFormController(Context context, URL privacyUrl) {
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(listener)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
    }

    public void dispose() {
        callback = null;
        listener.dispose();
        disposed = true;
    }

    public void requestConsentForm(ConsentFormCallback callback) {
        if (disposed) {
            return;
        }
        // Stored before load, because the listener delivers its result through this field.
        this.callback = callback;
        try {
            consentForm.load();
        } catch (Throwable e) {
            Logger.logWarning("consentForm.load(); error");
            this.callback.onConsentFormResult(true,false);
        }
    }


    private class ConsentFormListenerImpl extends ConsentFormListener {
        /**
         * A separate flag, set by dispose on the outer class and checked first in every callback,
         * so events that arrive after dispose are ignored.
         */
        private boolean disposed;

        void dispose() {
            disposed = true;
        }

        @Override
        public void onConsentFormLoaded() {
            if (disposed) {
                return;
            }
            try {
                consentForm.show();
            } catch (Throwable e) {
                // A show failure goes through the error path, so the caller gets (true, false)
                // just as for any other form error.
                onConsentFormError(" consentForm.show() hasException " + e.getMessage());
                AnalyticsTracker.logDefaultWarning("consentForm_show_error");
            }

        }

        @Override
        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            if (disposed) {
                return;
            }
            if (callback != null) {
                // Only PERSONALIZED maps to true; NON_PERSONALIZED, UNKNOWN or any other status
                // reports false, and userPrefersAdFree is not used.
                callback.onConsentFormResult(false,consentStatus == ConsentStatus.PERSONALIZED);
            }
        }

        @Override
        public void onConsentFormError(String errorDescription) {
            if (disposed) {
                return;
            }
            Logger.logObject("consent form error: " + errorDescription);
            if (callback != null) {
                callback.onConsentFormResult(true,false);
            }
        }
    }


}
