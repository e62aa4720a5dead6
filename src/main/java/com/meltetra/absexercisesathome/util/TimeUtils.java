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
        // Minutes are not carried into hours, e.g. 3725 gives "62:05".
        int minutes = seconds / 60;
        int rest = seconds % 60;
        return minutes + ":" + (rest < 10 ? "0" : "") + rest;
    }

    /**
     * The local calendar day of the given time, counted in days from the local date of time zero
     * (31 Dec 1969 west of UTC); adding the result in days to time zero in the local zone, as the
     * weight graph's labels do, gives back that date.
     */
    public static long daysSince(long millis) {
        long day = TimeUnit.DAYS.toMillis(1);
        TimeZone zone = TimeZone.getDefault();
        // In UTC-5, time zero is 19:00 on 31 Dec local, so floorDiv of that offset is -1;
        // subtracting it makes 31 Dec day 0. floorDiv keeps days before 1970 negative.
        return Math.floorDiv(millis + zone.getOffset(millis), day) - Math.floorDiv(zone.getOffset(0), day);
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
        // The fraction is kept, e.g. 1.5 gives 5400000; the cast truncates toward zero.
        return (long) (hours * TimeUnit.HOURS.toMillis(1));
    }

    public static float millisToHours(long millis) {
        return millis / (float) TimeUnit.HOURS.toMillis(1);
    }
}
