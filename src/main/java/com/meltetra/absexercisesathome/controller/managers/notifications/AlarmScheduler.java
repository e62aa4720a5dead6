/*
 * Wraps AlarmManager to fire AlarmReceiver once a day at a TimeOfDay, with alarmId used as the
 * PendingIntent request code. schedule first cancels any alarm for the same PendingIntent, then
 * sets a repeating RTC_WAKEUP alarm that starts at the next occurrence.
 */
package com.meltetra.absexercisesathome.controller.managers.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {
    private TimeOfDay timeOfDay;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public AlarmScheduler(Context context, TimeOfDay timeOfDay, int alarmId) {
        this.timeOfDay = timeOfDay;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The same alarmId and intent give a matching PendingIntent, so another instance built
        // with the same ID can cancel or replace this alarm.
        pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, 0);

    }

    public void cancel() {
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(pendingIntent);
    }

    public void setTimeOfDay(TimeOfDay timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public void schedule() {
        cancel();
        if (alarmManager == null) {
            return;
        }
        // A time passed to setTimeOfDay only takes effect here.
        long triggerTime = timeOfDay.nextOccurrence().getTimeInMillis();
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
