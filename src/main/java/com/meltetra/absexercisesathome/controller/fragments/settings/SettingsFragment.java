/*
 * Settings screen that binds each toggle and button to its store or action and logs every change
 * through AnalyticsTracker. setupViews first shows the stored values and only then attaches
 * listeners, so setting the initial state cannot reach the change handlers. Buttons open the
 * language, delete-data, consent, share, rate, feedback and browser actions. Content fades in with
 * a stagger at the end. No shared listener list is joined, which is why releaseResources has
 * nothing to undo.
 */
package com.meltetra.absexercisesathome.controller.fragments.settings;

import android.view.View;
import android.widget.LinearLayout;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.fragments.DevelopFragment;
import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.SoundManager;
import com.meltetra.absexercisesathome.controller.managers.consent.ConsentManager;
import com.meltetra.absexercisesathome.controller.managers.notifications.NotificationScheduler;
import com.meltetra.absexercisesathome.controller.managers.notifications.TimeOfDay;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.util.BrowserLauncher;
import com.meltetra.absexercisesathome.util.EmailIntentBuilder;
import com.meltetra.absexercisesathome.util.NotificationPermissionHelper;
import com.meltetra.absexercisesathome.util.RateAppAction;
import com.meltetra.absexercisesathome.util.ShareIntentBuilder;
import com.meltetra.absexercisesathome.util.animation.StaggeredFadeIn;
import com.meltetra.absexercisesathome.view.settings.VButtonCard;
import com.meltetra.absexercisesathome.view.settings.VSettingsNotifications;
import com.meltetra.absexercisesathome.view.settings.VToggleCard;

import java.util.Locale;

@ClassName("Settings")
@ContentView(R.layout.settings)
public class SettingsFragment extends BaseFragment {

    @BindView(R.id.settings_notifications)
    private VSettingsNotifications notificationsView;
    @BindView(R.id.settings_sound)
    private VToggleCard soundToggle;
    @BindView(R.id.settings_counter_mode)
    private VToggleCard counterModeToggle;
    @BindView(R.id.change_language)
    private VButtonCard changeLanguageButton;
    @BindView(R.id.more_apps)
    private VButtonCard moreAppsButton;
    @BindView(R.id.share_button)
    private VButtonCard shareButton;
    @BindView(R.id.rate_button)
    private VButtonCard rateButton;
    @BindView(R.id.feedback_button)
    private VButtonCard feedbackButton;
    @BindView(R.id.delete_data_button)
    private VButtonCard deleteDataButton;
    @BindView(R.id.personalized_ads_consent)
    private VButtonCard personalizedAdsButton;
    @BindView(R.id.horisontal_linear_layout_container)
    private LinearLayout layoutContainer;


    // Hidden developer screen: long press on delete with the notification time set to 00:13
    private void bindDeleteDataLongClick() {
        deleteDataButton.setOnLongClickListener(view -> {
            // Any other time returns false, so the long press is not consumed.
            if (notificationsView.getHours() == 0 && notificationsView.getMinutes() == 13) {
                FragmentNavigator.navigateTo(new DevelopFragment(), true);
                return true;
            }
            return false;
        });
    }

    @Override
    public void setupViews() {
        // getTimeOfDay returns the stored notification time used to fill the view.
        NotificationScheduler notificationScheduler = NotificationScheduler.getInstance();
        TimeOfDay timeOfDay = notificationScheduler.getTimeOfDay();
        notificationsView.showTime(timeOfDay.hour, timeOfDay.minute);
        boolean isNotificationsAllowed = NotificationPermissionHelper.areNotificationsEnabled(context);
        boolean isNotificationsEnabled = notificationScheduler.isEnabled();
        // Shown on only when both the system permission and the app setting allow it; enabled in
        // the app but blocked by the system displays off.
        notificationsView.setToggleOn(isNotificationsAllowed && isNotificationsEnabled);
        notificationsView.setToggleChangeListener((view, isOn) -> {
            // The app setting is saved even without permission; the system settings screen then
            // opens so the user can grant it.
            notificationScheduler.setEnabled(isOn);
            AnalyticsTracker.logSettingChange("notifications_on", isOn);
            if (isOn && !NotificationPermissionHelper.areNotificationsEnabled(context))
                NotificationPermissionHelper.openNotificationSettings(context);
        });
        notificationsView.setTimeChangedListener((hours, minutes) -> {
            notificationScheduler.setTimeOfDay(hours, minutes);
            // Zero-padded time, for example 7 and 5 are logged as "07:05".
            AnalyticsTracker.logSettingChange("notifications_time", String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes));
        });
        soundToggle.setToggleOn(SoundManager.getInstance().isSoundEnabled());
        soundToggle.setToggleChangeListener((view, isOn) -> {
            SoundManager.getInstance().setSoundEnabled(isOn);
            AnalyticsTracker.logSettingChange("sound_on", isOn);
        });
        counterModeToggle.setToggleOn(Preferences.isCounterModeOn());
        counterModeToggle.setToggleChangeListener((view, isOn) -> {
            Preferences.setCounterModeOn(isOn);
            // Unlike the other toggles, only the event name is logged, not the new value.
            AnalyticsTracker.logUnsortedSetting("counter_mode");
        });
        changeLanguageButton.setOnClickListener(view -> {
            AnalyticsTracker.logUnsortedSetting("change_language");
            new LanguageDialog(context).show();
        });
        moreAppsButton.setOnClickListener(view -> {
            AnalyticsTracker.logUnsortedSetting("more_apps");
            BrowserLauncher.openUrl(context, getString(R.string.developer_url));
        });
        // The share text is formatted once with the store URL, and the same builder is reused on
        // every click.
        ShareIntentBuilder shareIntent = new ShareIntentBuilder(context, String.format(getString(R.string.share_button_settings_content_text), ApplicationManager.getStoreUrl()));
        shareButton.setOnClickListener(view -> {
            shareIntent.send();
            AnalyticsTracker.logUnsortedSetting("share_click");
        });
        rateButton.setOnClickListener(view -> {
            RateAppAction.open(context);
            AnalyticsTracker.logUnsortedSetting("rate_click");
        });
        feedbackButton.setOnClickListener(view -> {
            EmailIntentBuilder.sendFeedback(context);
            AnalyticsTracker.logUnsortedSetting("send_email_click");
        });
        ConsentManager consentManager = ConsentManager.getInstance();
        // The consent button is hidden outside the EEA (when the location is known), so the consent
        // form is only reachable where consent is asked.
        if (!consentManager.isInEeaOrUnknown()) {
            personalizedAdsButton.setVisibility(View.GONE);
        }
        personalizedAdsButton.setOnClickListener(view -> {
            AnalyticsTracker.logUnsortedSetting("concent_info_click");
            consentManager.showConsentForm();
        });
        deleteDataButton.setOnClickListener(view -> {
            AnalyticsTracker.logUnsortedSetting("delete_data_click");
            // A fresh dialog is built on each click.
            new DeleteDataDialog(context).show();
        });
        // Bound after the plain click listener, so the button carries both handlers.
        bindDeleteDataLongClick();
        StaggeredFadeIn fadeIn = new StaggeredFadeIn();
        // The step and duration are set before animateChildren, which starts the fade over the
        // container's children.
        fadeIn.setDelayStep(40);
        fadeIn.setDuration(200);
        fadeIn.animateChildren(layoutContainer);
    }

    @Override
    protected void releaseResources() {

    }
}
