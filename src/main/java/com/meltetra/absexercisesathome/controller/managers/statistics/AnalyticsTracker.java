/*
 * Singleton Manager that sends app events to both Yandex Metrica and Firebase Analytics. Each
 * static log method builds an EventMap and reports it to Yandex under a category name. It also
 * sends a Firebase event whose name joins the category with details, cut to at most 40 characters
 * and reduced to letters, digits and underscores. Firebase is usable only between onInitialize and
 * onRelease. Both senders swallow every Throwable, so a Firebase call made while the field is null
 * fails quietly.
 */
package com.meltetra.absexercisesathome.controller.managers.statistics;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalyticsTracker extends Manager {

	private static final AnalyticsTracker instance = new AnalyticsTracker();

	private FirebaseAnalytics firebaseAnalytics;

	public static void logTrainingEnd(@NotNull TrainingEndData data) {
		EventMap map = new EventMap();
		map.put("time", data.time);
		map.put("feel", data.feel);
		map.put("id", data.id);
		map.put("kcal", data.kcal);
		map.put("weight", data.weight);
		map.put("secondsDuration", data.secondsDuration);
		// The same attributes go to Yandex as a Map and to Firebase as a Bundle.
		reportYandexEvent("TRAINING_END", map);
		logBundleEvent("TRAINING_END", map.toBundle());
	}

	private static void logBundleEvent(String eventName, @Nullable Bundle bundle) {
		try {
			eventName = sanitizeEventName(eventName);
			// While firebaseAnalytics is null this throws a NullPointerException, which the catch
			// below absorbs.
			instance.firebaseAnalytics.logEvent(eventName, bundle);
		} catch (Throwable e) {
		/* NOP */
		}
	}

	private static String sanitizeEventName(String eventName) {
		String event_name = eventName;
		// Long names keep their first and last 20 characters, so a 50-character name becomes 40.
		if (event_name.length() > 40) {
			String head = eventName.substring(0, 20);
			String tail = eventName.substring(eventName.length() - 20);
			event_name = head + tail;
		}
		// For example, "CLICK_menu-item_open now" becomes "CLICK_menu_item_open_now".
		return event_name.replaceAll("[^0-9a-zA-Z_]", "_");
	}

	public void trackScreen(Activity activity, String screenName) {
		// Returns early when the field is null, unlike logBundleEvent, which relies on the catch
		// instead.
		if (firebaseAnalytics == null) {
			return;
		}
		try {
			firebaseAnalytics.setCurrentScreen(activity, screenName, null);
		} catch (Throwable e) {
		/* NOP */
		}
	}

	public static void logSettingChange(String settingName, Object value) {
		reportYandexEvent("SETTINGS", new EventMap(settingName, value));
		// For example, setting "sound" is sent to Firebase as "SETTINGS_sound" with the value in
		// the bundle.
		String eventName = String.format("%s_%s", "SETTINGS", settingName);
		logBundleEvent(eventName, new EventMap(settingName, value).toBundle());
	}

	public static void logClick(String name, String value) {
		reportYandexEvent("CLICKS", new EventMap(name, value));
		// Both name and value are folded into the Firebase event name, and no parameters are sent.
		String eventName = String.format("%s_%s_%s", "CLICK", name, value);
		logBundleEvent(eventName, null);
	}

	private static void logNamedEvent(String eventName, String valueName, @NonNull Object value) {
		EventMap map = new EventMap(valueName, value);
		reportYandexEvent(eventName, map);
		logBundleEvent(eventName, map.toBundle());
	}

	public static void logAdEvent(String adType, String eventName, String screenName) {
		// The nested EventMap gives Yandex {adType: {eventName: screenName}}; Firebase instead
		// gets a flat event named ADS_adType_eventName.
		Map<String, Object> map = new EventMap(adType, new EventMap(eventName, screenName));
		reportYandexEvent("ADS", map);

		String event_name = String.format("%s_%s_%s", "ADS", adType, eventName);
		Bundle params = new EventMap("screen_name", screenName).toBundle();
		logBundleEvent(event_name, params);
	}

	private static void reportYandexEvent(String event, Map<String, Object> attributes) {
		try {
			YandexMetrica.reportEvent(event, attributes);
		} catch (Throwable ignored) {
        }
	}

	public static void logDayCompleted(@NotNull String dayId) {
		reportYandexEvent("DAY_COMPLETED", new EventMap("day_id", dayId));
		// The day id becomes part of the Firebase event name, for example "day_3".
		String eventName = String.format("%s_%s", "day", dayId);
		logBundleEvent(eventName, null);
	}

	public static void logUnsorted(String name, String value) {
		EventMap map = new EventMap(name, value);
		reportYandexEvent("UNSORTED", map);
		String eventName = String.format("%s_%s", "U", name);
		logBundleEvent(eventName, new EventMap(name, value).toBundle());
	}

	public static void logWarning(String tag, String value) {
		logNamedEvent("WARNINGS", tag, value);
	}

	public static void logUnsortedSetting(String settingName) {
		reportYandexEvent("SETTINGS", new EventMap("unsorted", settingName));
		String eventName = String.format("%s_%s", "SETTINGS", settingName);
		logBundleEvent(eventName, null);
	}

	public static AnalyticsTracker getInstance() {
		return instance;
	}

	@Override
	protected void onRelease() {
		firebaseAnalytics = null;
	}

	@Override
	protected void onInitialize(MainActivity activity) {
		firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		// Readiness is signalled right after the Firebase instance is obtained.
		markReady();
	}

	public static void logDefaultWarning(String name) {
		logWarning("type1", name);
	}

}
