/*
 * Singleton manager that, during onInitialize, stores the package name, increments a persisted
 * launch count and updates a persisted count of startup days. It also holds the app's lifecycle
 * state, set by onStarted, onResumed, onPaused and onStopped, and read through the static getState
 * and isResumed. The static accessors read the single instance, so the package name and store URL
 * depend on onInitialize having run. restartApp schedules a relaunch through AlarmManager and then
 * exits the process.
 */
package com.meltetra.absexercisesathome.controller.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.settings.Preferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ApplicationManager extends Manager
{
    public enum State
    {
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED
    }

    private static ApplicationManager instance = new ApplicationManager();

    /**Запускает приложение с полностью очищенным стэком активити.*/
    public static void restartApp(Context context)
    {
        // Schedules MainActivity through a PendingIntent 500 ms ahead. FLAG_CANCEL_CURRENT
        // replaces any earlier pending intent with request code 1233. System.exit then ends the
        // process, so the relaunch starts with no activities on the stack.
        Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 1233, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
        System.exit(0);
    }

    public static boolean isResumed()
    {
        return getState() == State.RESUMED;
    }

    public static String getStoreUrl()
    {
        // Before onInitialize, packageName is null and the URL ends in "id=null".
        return "https://play.google.com/store/apps/details?id=" + getAppPackageName();
    }

    public static ApplicationManager getInstance()
    {
        return instance;
    }

    private String packageName;
    private int launchCount;

    public static String getAppPackageName()
    {
        return instance.packageName;
    }

    /**
     * Состояние работы приложения.
     */
    private State state;

    /**
     * Null until the first lifecycle callback sets it.
     */
    public static State getState()
    {
        return instance.state;
    }

    private int dayCounter;

    /**
     * Reads the stored count and writes it back plus one, so isFirstLaunch is true only when the
     * stored count was 0 before this launch.
     */
    private void saveLaunchCount()
    {
        launchCount = Preferences.getStartupCount();
        launchCount++;
        Preferences.setStartupCount(launchCount);
    }

    /**
     * Stores the current time before comparing, so the next launch compares against this one. A
     * negative stored time skips the comparison and leaves the counter as stored.
     */
    private void updateDayCounter()
    {
        long lastStart = Preferences.getLastStartupTime();
        long currentStart = System.currentTimeMillis();
        Preferences.setLastStartupTime(currentStart);
        dayCounter = Preferences.getStartupDays();

        if (lastStart >= 0)
        {
            GregorianCalendar lastDate = new GregorianCalendar();
            lastDate.setTimeInMillis(lastStart);

            GregorianCalendar currentDate = new GregorianCalendar();
            currentDate.setTimeInMillis(currentStart);

            boolean yearNotAdvanced = currentDate.get(Calendar.YEAR) <= lastDate.get(Calendar.YEAR);
            boolean dayNotAdvanced = currentDate.get(Calendar.DAY_OF_YEAR) <= lastDate.get(Calendar.DAY_OF_YEAR);

            // Increments when the year or the day of the year moved forward. For example, Dec 31
            // to Jan 1 advances the year and adds 1, while two starts on Mar 5 of the same year
            // add nothing. A gap of several days still adds only 1, so this counts days with a
            // launch, not elapsed days.
            if (!yearNotAdvanced || !dayNotAdvanced)
            {
                dayCounter += 1;
            }
        }

        Preferences.setStartupDays(dayCounter);
    }

    @Override
    protected void onRelease()
    {

    }

    @Override
    public void onInitialize(MainActivity mainActivity)
    {
        // The package name is set before markReady, so static getters are usable once this manager
        // reports ready.
        packageName = mainActivity.getPackageName();
        saveLaunchCount();
        updateDayCounter();
        markReady();
    }

    public int getDayCounter()
    {
        return dayCounter;
    }


    public int getLaunchCount()
    {
        return launchCount;
    }

    public boolean isFirstLaunch()
    {
        return launchCount == 1;
    }


    public void onPaused()
    {
        state = State.PAUSED;
    }

    public void onResumed()
    {
        state = State.RESUMED;
    }

    public void onStarted()
    {
        state = State.STARTED;
    }

    public void onStopped()
    {
        state = State.STOPPED;
    }

}
