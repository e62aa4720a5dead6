/*
 * Keeps the daily reminder's on/off flag and time in Preferences and in step with one
 * AlarmScheduler that uses alarm ID 1154. onInitialize loads both values, builds the scheduler and
 * reapplies the flag, which schedules or cancels the alarm. setTimeOfDay and setEnabled save the
 * new value and reschedule while enabled. rescheduleAlarms does the same scheduling from a bare
 * Context, without the manager instance.
 */
package com.meltetra.absexercisesathome.controller.managers.notifications;

import android.content.Context;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.settings.Preferences;

public class NotificationScheduler extends Manager {
    private boolean enabled;
    private TimeOfDay timeOfDay;
    private AlarmScheduler scheduler;

    private static NotificationScheduler instance = new NotificationScheduler();

    public static void rescheduleAlarms(Context context) {
        if (!Preferences.isNotificationOn()) {
            return;
        }
        TimeOfDay timeOfDay = Preferences.getNotificationTime();
        // Must match the ID used in onInitialize, so both target the same PendingIntent and a
        // reschedule replaces the alarm instead of adding a second one.
        AlarmScheduler scheduler = new AlarmScheduler(context, timeOfDay, 1154);
        scheduler.schedule();
    }

    public static NotificationScheduler getInstance() {
        return instance;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void onInitialize(MainActivity activity) {
        enabled = Preferences.isNotificationOn();
        this.timeOfDay = Preferences.getNotificationTime();
        scheduler = new AlarmScheduler(activity, timeOfDay, 1154);
        // Rewrites the same preference and re-arms or cancels the alarm on every start.
        setEnabled(enabled);
        markReady();
    }

    public TimeOfDay getTimeOfDay() {
        return timeOfDay;
    }

    /**
     * Requires onInitialize to have created the scheduler; the new time is saved even while
     * reminders are disabled.
     */
    public void setTimeOfDay(int hour, int minute) {
        timeOfDay = new TimeOfDay(hour, minute);
        Preferences.setNotificationTime(timeOfDay);
        scheduler.setTimeOfDay(timeOfDay);
        if (enabled){
            scheduler.schedule();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Preferences.setNotificationOn(enabled);
        if (this.enabled) {
            scheduler.schedule();
        } else {
            scheduler.cancel();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
