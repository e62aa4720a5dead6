package com.meltetra.absexercisesathome.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * Seconds as "m:ss", for example 90 gives "1:30" and 5 gives "0:05".
     */
    public static String formatMinutes(int seconds) {
        int minutes = seconds / 60;
        int rest = seconds % 60;
        return minutes + ":" + (rest < 10 ? "0" : "") + rest;
    }

    /**
     * The local calendar day of the given time, counted in days since 1 Jan 1970; adding the
     * result in days to time zero gives back that date.
     */
    public static long daysSince(long millis) {
        long localMillis = millis + TimeZone.getDefault().getOffset(millis);
        return TimeUnit.MILLISECONDS.toDays(localMillis);
    }

    /**
     * Today at hour:minute with zero seconds.
     */
    public static GregorianCalendar dateAtTime(int hour, int minute) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static long hoursToMillis(float hours) {
        return (long) (hours * TimeUnit.HOURS.toMillis(1));
    }

    public static float millisToHours(long millis) {
        return millis / (float) TimeUnit.HOURS.toMillis(1);
    }
}
