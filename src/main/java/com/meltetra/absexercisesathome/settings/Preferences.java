/*
 * Static facade over the "INTERFACE_DATA" SharedPreferences file plus app resources. init must run
 * once before any other call; until then prefs and resources are null and every accessor throws
 * NullPointerException. Typed setters and getters pair up under fixed key strings and write
 * through generic put and get helpers. Getters supply defaults for absent keys, and those defaults
 * decide first-run behaviour such as ads, sound and notifications being on.
 */
package com.meltetra.absexercisesathome.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.notifications.TimeOfDay;

public class Preferences {
    private static SharedPreferences prefs;
    private static Resources resources;
    /**
     * Default reminder time of 20:30, used only when no time has been saved.
     */
    private static final TimeOfDay defaultNotificationTime = new TimeOfDay(20, 30);

    /**
     * Reads the same "CROSS_PROMO_INDEX" key that setCrossPromoIndex writes directly.
     */
    public static int getCrossPromoIndex(int defaultValue) {
        return prefs.getInt("CROSS_PROMO_INDEX", defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static String getLanguage(String defaultValue) {
        return prefs.getString("KEY_LANGUAGE", defaultValue);
    }

    public static void init(Context context) {
        // MODE_PRIVATE keeps the file to this app; repeated calls just replace both static
        // references.
        prefs = context.getSharedPreferences("INTERFACE_DATA", Context.MODE_PRIVATE);
        resources = context.getResources();
    }

    /**
     * The Boolean is unboxed into putBoolean, so a null value throws NullPointerException.
     */
    public static void putBoolean2(String key, Boolean value) {
        // apply queues the write to disk asynchronously, but later reads in the process see the
        // new value immediately.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void clear() {
        // commit blocks until the wipe is written, unlike the apply used everywhere else; all keys
        // then return their getter defaults.
        prefs.edit().clear().commit();
    }

    public static void putFloat(String key, Float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public static void putInt(String key, Integer value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, Long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void setCrossPromoIndex(int index) {
        prefs.edit().putInt("CROSS_PROMO_INDEX", index).apply();
    }

    public static void setLanguage(String language) {
        putString("KEY_LANGUAGE", language);
    }

    public static void setLastStartupTime(long lastStartupTime) {
        putLong("KEY_LAST_STARTUP_TIME", lastStartupTime);
    }

    public static void setStartupCount(int startupCount) {
        putInt("KEY_STARTUP_COUNT", startupCount);
    }

    public static void setStartupDays(int startupDays) {
        putInt("KEY_STARTUP_DAYS", startupDays);
    }

    public static void setGdprIsPersonalizedLast(boolean isPersonalizedLast) {
        putBoolean2("KEY_GDPR_IS_PERSONALIZED_LAST", isPersonalizedLast);
    }

    public static void setAdsOn(boolean adsOn) {
        putBoolean2("KEY_ADS_ON", adsOn);
    }

    public static void setCustomTrainingAvailable(boolean customTrainingAvailable) {
        // The key string must match isCustomTrainingAvailable exactly, and stored values are found
        // only under it.
        putBoolean2("KEY_CUSTOM_TRAINONG_AVAILABLE", customTrainingAvailable);
    }

    public static void setNotificationOn(boolean isOn) {
        putBoolean2("KEY_NOTIFICATION_ON", isOn);
    }

    public static void setNotificationTime(TimeOfDay time) {
        // Stores the time as a single long from TimeOfDay.toMillis; getNotificationTime rebuilds
        // it through the long constructor.
        putLong("KEY_NOTIFICATION_TIME", time.toMillis());
    }

    public static void setPremiumEnabled(boolean enabled) {
        putBoolean2("PREMIUM_ENABLED", enabled);
    }

    public static void setSoundOn(boolean isOn) {
        putBoolean2("KEY_SOUND_ON", isOn);
    }

    public static void setRateButtonWasPressed(boolean rateButtonWasPressed) {
        putBoolean2("KEY_RATE_BUTTON_WAS_PRESSED", rateButtonWasPressed);
    }

    public static void setStatisticsLastTime(float time) {
        putFloat("STATISTICS_LAST_TIME", time);
    }

    public static void setStatisticsLastKcal(float kcal) {
        putFloat("STATISTICS_LAST_KCAL", kcal);
    }

    public static void setStatisticsLastDays(int count) {
        putInt("STATISTICS_LAST_DAYS", count);
    }

    public static void setCounterModeOn(boolean counterModeOn) {
        putBoolean2("COUNTER_MODE_ON", counterModeOn);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getTrainingProgramIndex(String trainingProgID) {
        // The key is the prefix joined to the program id, so id "p1" reads
        // "mListOfTrainingProgrammsIndexp1"; each program keeps its own index, defaulting to 0.
        return getInt("mListOfTrainingProgrammsIndex" + trainingProgID, 0);
    }

    public static void setTrainingProgramIndex(String trainingProgID, int index) {
        putInt("mListOfTrainingProgrammsIndex" + trainingProgID, index);
    }

    public static long getLastStartupTime() {
        // -1 marks that no startup time has been recorded yet.
        return getLong("KEY_LAST_STARTUP_TIME", -1L);
    }

    public static int getStartupCount() {
        return getInt("KEY_STARTUP_COUNT", 0);
    }

    public static int getStartupDays() {
        return getInt("KEY_STARTUP_DAYS", 0);
    }

    public static boolean isGdprPersonalizedLast() {
        return getBoolean("KEY_GDPR_IS_PERSONALIZED_LAST", false);
    }

    public static boolean isAdsOn() {
        // Absent key means ads are on; only an explicit false turns them off.
        return getBoolean("KEY_ADS_ON", true);
    }

    public static boolean isCustomTrainingAvailable() {
        return getBoolean("KEY_CUSTOM_TRAINONG_AVAILABLE", false);
    }

    public static boolean isNotificationOn() {
        return getBoolean("KEY_NOTIFICATION_ON", true);
    }

    public static TimeOfDay getNotificationTime() {
        // The default is converted to millis here so that stored and default values pass through
        // the same constructor.
        long millis = getLong("KEY_NOTIFICATION_TIME", defaultNotificationTime.toMillis());
        return new TimeOfDay(millis);
    }

    public static boolean isPremiumEnabled() {
        return getBoolean("PREMIUM_ENABLED", false);
    }

    public static boolean isSoundOn() {
        return getBoolean("KEY_SOUND_ON", true);
    }

    public static boolean isRateButtonWasPressed() {
        return getBoolean("KEY_RATE_BUTTON_WAS_PRESSED", false);
    }

    public static float getStatisticsLastTime() {
        return getFloat("STATISTICS_LAST_TIME", 0);
    }

    public static float getStatisticsLastKcal() {
        return getFloat("STATISTICS_LAST_KCAL", 0);
    }

    public static int getStatisticsLastDays() {
        return getInt("STATISTICS_LAST_DAYS", 0);
    }

    public static boolean isCounterModeOn() {
        // Unlike the other defaults, this one comes from the resource bool, so it needs init's
        // resources and can vary by resource configuration.
        boolean defVal = resources.getBoolean(R.bool.default_counter_mode_on);
        return getBoolean("COUNTER_MODE_ON", defVal);
    }
}
