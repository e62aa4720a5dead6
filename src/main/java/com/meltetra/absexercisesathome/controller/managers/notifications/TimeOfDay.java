/*
 * An immutable hour and minute of the day in the default time zone, used to find when the daily
 * reminder should next fire.
 */
package com.meltetra.absexercisesathome.controller.managers.notifications;

import com.meltetra.absexercisesathome.util.TimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeOfDay {
    public final int hour;
    public final int minute;

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Keeps only the hour and minute in the default time zone; the date, seconds and milliseconds
     * are dropped.
     */
    public TimeOfDay(long millis) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    public GregorianCalendar nextOccurrence() {
        GregorianCalendar calendar = TimeUtils.dateAtTime(hour, minute);
        // Moves an already passed time one day ahead; e.g. if dateAtTime gives today at 20:30 and
        // it is now 21:00, the result is tomorrow at 20:30.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar;
    }

    /**
     * Today's date with the hour and minute replaced; seconds and milliseconds keep their current
     * values, and unlike nextOccurrence the result is never moved forward.
     */
    public long toMillis() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

}
