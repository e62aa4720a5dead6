/*
 * Tests the settings tab. The reminder toggle and time set a daily alarm whose receiver posts a
 * notification only while the app is in the background. Boot restores that alarm when the reminder
 * is on. Sound, counter mode and language persist across restarts, deleting data restarts the app
 * with progress cleared, and the rows start their intents. openSettings reaches the tab through
 * the main menu panel, and part finds a child inside a settings row. Alarms are read through
 * Robolectric's shadow of a context's AlarmManager, and NoExit turns the restart's exit into an
 * exception the test catches.
 */
package com.meltetra.absexercisesathome.controller.fragments.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meltetra.absexercisesathome.AppRunner;
import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;
import com.meltetra.absexercisesathome.controller.fragments.DevelopFragment;
import com.meltetra.absexercisesathome.controller.fragments.FMainMenu;
import com.meltetra.absexercisesathome.controller.fragments.ProgramChoiceFragment;
import com.meltetra.absexercisesathome.controller.managers.ContentManager;
import com.meltetra.absexercisesathome.controller.managers.SoundManager;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.controller.managers.notifications.TimeOfDay;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.settings.Preferences;
import com.meltetra.absexercisesathome.view.panel.VPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Picks the first program, then the settings tab of the main menu's panel. */
    private static View openSettings(MainActivity activity) {
        // The panel's children follow ScreenName order, so the SETTINGS index selects the settings
        // button.
        AppRunner.pickProgram("Beginner");
        VPanel panel = activity.findViewById(R.id.panel);
        panel.getChildAt(FMainMenu.ScreenName.SETTINGS.getIndex()).performClick();
        AppRunner.idle(500);
        View settings = AppRunner.current().getChildFragmentManager().findFragmentById(R.id.content_container).getView();
        // Finding the delete button confirms that the returned view is the settings tab and not
        // another one.
        assertNotNull(settings.findViewById(R.id.delete_data_button));
        return settings;
    }

    /** The clickable card inside a VButtonCard / VToggleCard row, or its switch. */
    private static View part(View settings, int rowId, int partId) {
        // The row is looked up first and then the part inside it, because rows share child ids
        // such as card and checkbox.
        return settings.findViewById(rowId).findViewById(partId);
    }

    /** The alarm manager of the context that set the alarms (Robolectric keeps alarms per instance). */
    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private static ShadowAlarmManager alarms() {
        // Alarms set from the application context, such as those from the boot broadcast, are read
        // here.
        return alarms(RuntimeEnvironment.getApplication());
    }

    private static void restart(ActivityController<MainActivity> controller) {
        // Ends the activity without starting another one; callers call AppRunner.start afterwards.
        controller.pause().stop().destroy();
    }

    @Test
    public void reminderToggleAndTimeSetTheAlarmWhoseReceiverPostsTheNotification() {
        ActivityController<MainActivity> controller = AppRunner.start();
        ShadowAlarmManager alarms = alarms(controller.get());
        // Starting the app schedules one alarm, since the reminder is on: the first toggle click
        // below turns it off.
        assertEquals(1, alarms.getScheduledAlarms().size());
        View settings = openSettings(controller.get());
        View toggle = part(settings, R.id.settings_notifications, R.id.checkbox);

        toggle.performClick(); // off
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(Preferences.isNotificationOn());
        toggle.performClick(); // on again
        assertEquals(1, alarms.getScheduledAlarms().size());

        // The card opens a TimePickerDialog. Setting 7:05 and confirming shows "07:05" and
        // replaces the alarm rather than adding a second one.
        part(settings, R.id.settings_notifications, R.id.card).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(400);
        assertEquals("07:05", ((TextView) settings.findViewById(R.id.time_text)).getText().toString());

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        // The alarm repeats every day and first triggers at 07:05 local time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        GregorianCalendar at = new GregorianCalendar();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        // While the app is in front the alarm posts nothing; in the background it notifies.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first firing happens while the activity is resumed and posts nothing. After pause
        // and stop, the next scheduled alarm is fired again and posts one notification.
        alarms.fireAlarm(alarm);
        AppRunner.idle(100);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        controller.pause().stop();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppRunner.idle(100);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // The notification's channel "main_channel" must also exist on the manager. Its content
        // intent opens MainActivity with the click_on_notification extra set to true.
        assertEquals("main_channel", notification.getChannelId());
        assertNotNull(nm.getNotificationChannel("main_channel"));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("click_on_notification", false));
    }

    @Test
    public void bootSetsTheSavedReminderAgainOnlyWhenItIsOn() {
        Context app = RuntimeEnvironment.getApplication();
        // The saved time is 6:40 with the reminder off. The boot broadcast, limited to this
        // package, then schedules nothing.
        Preferences.setNotificationTime(new TimeOfDay(6, 40));
        Preferences.setNotificationOn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AppRunner.idle(100);
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // With the reminder on, the same broadcast schedules one alarm at 6:40.
        Preferences.setNotificationOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AppRunner.idle(100);
        assertEquals(1, alarms().getScheduledAlarms().size());
        GregorianCalendar at = new GregorianCalendar();
        at.setTimeInMillis(alarms().getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, at.get(Calendar.MINUTE));
    }

    @Test
    public void nextReminderIsTodayWhenTheTimeIsAheadElseTomorrow() {
        long now = System.currentTimeMillis();
        long day = AlarmManager.INTERVAL_DAY;
        // A time 2 minutes ahead comes next within those 2 minutes. A time 2 minutes behind rolls
        // over to tomorrow, expected between a day minus 3 minutes and a day from now, which
        // leaves one minute of slack around the exact value.
        TimeOfDay ahead = new TimeOfDay(now + 2 * 60_000);
        TimeOfDay passed = new TimeOfDay(now - 2 * 60_000);
        long nextAhead = ahead.nextOccurrence().getTimeInMillis();
        long nextPassed = passed.nextOccurrence().getTimeInMillis();
        assertTrue(nextAhead > now && nextAhead <= now + 2 * 60_000);
        assertTrue(nextPassed > now + day - 3 * 60_000 && nextPassed <= now + day);
    }

    @Test
    public void soundAndCounterModeTogglesAreKeptAndRead() {
        ActivityController<MainActivity> controller = AppRunner.start();
        View settings = openSettings(controller.get());
        // The counter mode's starting state is read first so the test holds whichever value it
        // starts with; sound is expected to start on.
        boolean counterBefore = Preferences.isCounterModeOn();
        assertTrue(SoundManager.getInstance().isSoundEnabled());

        // Both toggles flip once. After the restart the same values are read back, and then sound
        // is switched on again.
        part(settings, R.id.settings_sound, R.id.checkbox).performClick();
        part(settings, R.id.settings_counter_mode, R.id.checkbox).performClick();
        assertFalse(SoundManager.getInstance().isSoundEnabled());
        assertEquals(!counterBefore, Preferences.isCounterModeOn());

        restart(controller);
        controller = AppRunner.start();
        assertFalse(SoundManager.getInstance().isSoundEnabled());
        assertEquals(!counterBefore, Preferences.isCounterModeOn());
        settings = openSettings(controller.get());
        part(settings, R.id.settings_sound, R.id.checkbox).performClick();
        assertTrue(SoundManager.getInstance().isSoundEnabled());
    }

    @Test
    public void chosenLanguageRecreatesTheActivityWithLocalizedContentAndIsKept() {
        ActivityController<MainActivity> controller = AppRunner.start();
        MainActivity first = controller.get();
        View settings = openSettings(first);
        part(settings, R.id.change_language, R.id.card).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        int russian = 2; // "Default" is row 0, then R.array.languages
        // performItemClick selects row 2, and OK applies it. The activity is recreated, so the
        // wait ends only once the current fragment belongs to a new activity.
        list.performItemClick(list.getAdapter().getView(russian, null, list), russian, russian);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> AppRunner.current() instanceof ProgramChoiceFragment
                && AppRunner.current().getActivity() != first);

        MainActivity recreated = (MainActivity) AppRunner.current().getActivity();
        // The recreated activity uses a Russian locale, and the program choice shows Russian
        // texts.
        assertEquals("ru", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(AppRunner.texts(recreated.getWindow().getDecorView()).containsAll(List.of("Новичок", "Программы тренировок")));

        restart(controller);
        MainActivity again = AppRunner.start().get();
        // The chosen language is still stored after a destroy and a fresh start.
        assertEquals("ru", Preferences.getLanguage(""));
        assertTrue(AppRunner.texts(again.getWindow().getDecorView()).contains("Новичок"));
    }

    @Test
    public void deleteDataAsksThenClearsResultsAndProgress() {
        ActivityController<MainActivity> controller = AppRunner.start();
        // A finished training and a completed first day are stored first, so the deletion has data
        // to clear.
        TrainingEndData end = new TrainingEndData();
        end.id = "day1";
        end.time = System.currentTimeMillis();
        end.kcal = 20;
        end.secondsDuration = 300;
        TrainingDataManager.getInstance().insertTrainingEnd(end);
        TrainingDay day = ContentManager.getInstance().getContent().trainingProgramList.get(0).trainingDayList.get(0);
        day.completed = true;
        TrainingDataManager.getInstance().setDayCompleted(day);

        View settings = openSettings(controller.get());
        part(settings, R.id.delete_data_button, R.id.card).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        View delete = AppRunner.findByText(confirm.getWindow().getDecorView(),
                controller.get().getString(R.string.delete_all_data_dialog_positive_button));
        // The current security manager is saved and restored in finally so later tests run with
        // it. The click must end in the SecurityException thrown by checkExit.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            delete.performClick();
            fail("the app restarts itself after deleting");
        } catch (SecurityException expected) {
            // System.exit of the restart
        } finally {
            System.setSecurityManager(before);
        }
        // Before exiting, the deletion schedules a relaunch alarm for MainActivity on the
        // application's alarm manager.
        ShadowAlarmManager.ScheduledAlarm relaunch = alarms().peekNextScheduledAlarm();
        assertEquals(MainActivity.class.getName(),
                shadowOf(relaunch.operation).getSavedIntent().getComponent().getClassName());

        restart(controller);
        AppRunner.start();
        // After the next start, no training end remains, the query returns one empty list, and the
        // first day is no longer completed.
        assertNull(TrainingDataManager.getInstance().getLastTrainingEnd());
        List<List<TrainingEndData>> all = new ArrayList<>();
        TrainingDataManager.getInstance().queryTrainingEnds(all::add);
        // queryTrainingEnds hands its result to the callback, so the test waits until the list has
        // received it.
        AppRunner.waitFor(() -> !all.isEmpty());
        assertTrue(all.get(0).isEmpty());
        assertFalse(ContentManager.getInstance().getContent().trainingProgramList.get(0).trainingDayList.get(0).completed);
    }

    /** Turns the restart's System.exit into an exception, so the test's JVM lives on. */
    private static class NoExit extends SecurityManager {
        /**
         * checkPermission accepts everything, so installing this manager and the test's other
         * calls go through; only checkExit throws.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void rowsStartTheirIntentsAndLongPressOpensDevelopScreen() {
        ActivityController<MainActivity> controller = AppRunner.start();
        MainActivity activity = controller.get();
        View settings = openSettings(activity);
        String pkg = activity.getPackageName();

        // The rate row opens a market details link for the app's own package.
        part(settings, R.id.rate_button, R.id.card).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        part(settings, R.id.share_button, R.id.card).performClick();
        // The share and feedback rows start a wrapping intent, and the inner intent is read from
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + pkg));

        part(settings, R.id.feedback_button, R.id.card).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback intent is a mailto link to a fixed address.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());

        part(settings, R.id.more_apps, R.id.card).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        // The more apps row opens the developer URL taken from resources.
        assertEquals(activity.getString(R.string.developer_url), more.getDataString());

        View consent = part(settings, R.id.personalized_ads_consent, R.id.card);
        // The consent row is visible, and clicking it must not throw; nothing else about it is
        // checked.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.personalized_ads_consent).getVisibility());
        consent.performClick();
        AppRunner.idle(500);

        // The hidden develop screen opens on a long press only while the reminder time is 00:13.
        View delete = part(settings, R.id.delete_data_button, R.id.card);
        // A long press on the delete card returns false at the current reminder time. After the
        // time is set to 0:13 it returns true and the develop screen opens.
        assertFalse(delete.performLongClick());
        part(settings, R.id.settings_notifications, R.id.card).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 13);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(delete.performLongClick());
        AppRunner.waitFor(() -> AppRunner.current() instanceof DevelopFragment);
        AppRunner.idle(600);
        String status = ((TextView) AppRunner.current().getView().findViewById(R.id.remote_data_status)).getText().toString();
        // The develop screen's status text is expected to begin with the "Remote data has error =
        // " prefix.
        assertTrue(status, status.startsWith("Remote data has error = "));
    }
}
