/*
 * On receiving a broadcast, rebuilds the daily reminder alarm from saved preferences; any
 * Throwable is caught and logged instead of escaping onReceive.
 */
package com.meltetra.absexercisesathome.controller.managers.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltetra.absexercisesathome.util.Logger;

public class DeviceBootReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        try {
            NotificationScheduler.rescheduleAlarms(context);
        } catch (Throwable e) {
            Logger.log("cant reset Alarms");
        }
    }
}
