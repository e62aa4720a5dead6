/*
 * Decides whether ads may be personalized, as a Manager that depends on RemoteDataManager.
 * onInitialize reads the last saved choice, builds the form controller with the privacy URL from
 * the remote config, and asks ConsentInformation for a consent update with a 2500 ms timeout.
 * Outside the EEA the result is personalized. Inside it, a known status is applied directly and
 * UNKNOWN opens the form. Each path that settles a value ends in applyPersonalization, and a
 * failure or timeout falls back to the cached choice.
 */
package com.meltetra.absexercisesathome.controller.managers.consent;

import android.content.Context;
import android.util.Log;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.Dependencies;
import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.Config;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.util.Logger;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

@Dependencies(RemoteDataManager.class)
public class ConsentManager extends Manager {

    private Context context;
    private boolean personalized;
    /**
     * Last saved choice, read in onInitialize; it is used when the update fails or times out, or
     * when the form reports an error.
     */
    private boolean cachedPersonalized;
    private ConsentInfoListener infoListener;
    private ConsentFormController formController;

    private static ConsentManager instance = new ConsentManager();

    /**
     * Stores the value, saves it as the last choice and marks the manager ready; it can run again
     * later if showConsentForm is called a second time.
     */
    private void applyPersonalization(boolean personalized) {
        this.personalized = personalized;
        Preferences.setGdprIsPersonalizedLast(personalized);
        markReady();
        AnalyticsTracker.logSettingChange("consent_isPersonalized", personalized);
        Log.e("MY","notifyStatusUpdated isPersonalized= " + personalized);
    }

    public static ConsentManager getInstance() {
        return instance;
    }

    @Override
    public void onRelease() {
        // Relies on onInitialize having created both objects.
        formController.dispose();
        // Sets done, so a late update or the pending timeout no longer applies a value.
        infoListener.cancel();
        context = null;
    }

    @Override
    public void onInitialize(MainActivity activity) {
        context = activity;
        cachedPersonalized = Preferences.isGdprPersonalizedLast();
        Config config = RemoteDataManager.getInstance().getRemoteData().config;
        // Stays null if the configured string can't be parsed; the form controller is still built
        // with it.
        URL url = null;
        try {
            url = new URL(config.privacy_policy_url);
        } catch (MalformedURLException e) {
            AnalyticsTracker.logDefaultWarning("privacyUrl: MalformedURLException");
            Logger.log("can't parse privacy url! \n" + e.getMessage());
        }
        formController = new ConsentFormController(activity, url);
        String[] publisherIds = {activity.getString(R.string.admob_publisher_id)};
        // Whichever comes first, the update callback or the 2500 ms timeout, settles the value.
        infoListener = new ConsentInfoListener(2500);
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(publisherIds, infoListener);
    }

    public boolean isInEeaOrUnknown() {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public void showConsentForm() {
        formController.requestConsentForm((hasError, isPersonalized) -> {
            // On error the cached choice is applied, so the saved value stays the same; e.g.
            // cached true plus a form error gives personalized true.
            applyPersonalization(hasError ? cachedPersonalized : isPersonalized);
        });
    }

    private class ConsentInfoListener implements ConsentInfoUpdateListener {
        /**
         * Only the first of update, failure, timeout or cancel takes effect; each of them sets or
         * checks this flag.
         */
        private boolean done;

        // Falls back to the cached choice if no answer arrives within the timeout.
        public ConsentInfoListener(long timeout) {
            // Scheduled through the outer manager's postDelayed, starting as soon as the listener
            // is created.
            postDelayed(() -> onTimeout(), timeout);
        }

        private void onTimeout() {
            if (done) {
                return;
            }
            onFailedToUpdateConsentInfo("timeout");
        }

        public void cancel() {
            done = true;
        }

        @Override
        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            if (done) {
                return;
            }
            done = true;
            Logger.logObject("onConsentInfoUpdated = " + consentStatus);
            // When the location is known to be outside the EEA, the status is ignored and
            // personalized is set to true.
            if (!isInEeaOrUnknown()) {
                applyPersonalization(true);
                return;
            }
            if (consentStatus == ConsentStatus.PERSONALIZED) {
                applyPersonalization(true);
            }
            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                applyPersonalization(false);
            }
            // UNKNOWN defers the decision to the form callback; any other status applies nothing
            // here.
            if (consentStatus == ConsentStatus.UNKNOWN) {
                showConsentForm();
            }
        }

        @Override
        public void onFailedToUpdateConsentInfo(String errorDescription) {
            if (done) {
                return;
            }
            done = true;
            Log.e("MY","onFailedToUpdateConsentInfo = " + errorDescription);
            applyPersonalization(cachedPersonalized);
        }
    }
}
