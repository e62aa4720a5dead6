/*
 * Turns an alarm broadcast into a reminder notification that opens MainActivity. onReceive builds
 * a PendingIntent carrying a click extra and builds the notification through buildNotification. On
 * Android O and later, buildNotification first creates a high-importance channel. The notification
 * is posted only if the notification service exists, notifications are enabled for the app and the
 * app is not resumed. When it is posted, the device also vibrates and plays the default
 * notification sound.
 */
package com.meltetra.absexercisesathome.controller.managers.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.util.NotificationPermissionHelper;

public class AlarmReceiver extends BroadcastReceiver {

    private void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // Vibrates for 2500 milliseconds.
        vibrator.vibrate(2500);
    }

    private void playSound(Context context) {
        // Any exception from looking up or playing the ringtone, including a null ringtone, is
        // printed and swallowed, so the notification already posted stays.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NotificationCompat.Builder buildNotification(Context context, PendingIntent pendingIntent) {
        // Channels exist only from API 26; the channel is created on every call, and for an
        // existing ID the system keeps the channel it already has.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "main_channel";
            final String CHANNEL_NAME = "main_channel";
            final int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        // The channel ID must match the one created above; before API 26 the ID is ignored and the
        // MAX priority controls how the notification is shown.
        return new NotificationCompat.Builder(context, "main_channel")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_sub_title))
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startIntent = new Intent(context, MainActivity.class);
        startIntent.putExtra("click_on_notification", true);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // cleared instead of a new copy being stacked.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Used as both the PendingIntent request code and the notification ID, so each alarm
        // replaces the previous notification instead of adding one; FLAG_UPDATE_CURRENT refreshes
        // the extras of a matching PendingIntent.
        int requestID = 1001;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = buildNotification(context, pendingIntent);
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        boolean isNotificationOn = NotificationPermissionHelper.areNotificationsEnabled(context);
        if (!isNotificationOn) {
            return;
        }
        // While the app is in the foreground, no notification, vibration or sound is produced.
        if (!ApplicationManager.isResumed()) {
            manager.notify(requestID, notification);
            vibrate(context);
            playSound(context);
        }
    }
}
