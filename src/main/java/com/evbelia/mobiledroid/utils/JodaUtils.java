package com.evbelia.mobiledroid.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Seconds;

public class JodaUtils {

    /**
     * Midnight at the start of the same day, in the time's own zone.
     */
    public static DateTime floorToDay(DateTime dateTime) {
        return dateTime.withTimeAtStartOfDay();
    }

    public static DateTime utcNow() {
        return DateTime.now(DateTimeZone.UTC);
    }

    /**
     * Formatted as DateTimeUtils.getTimeDurationString: 125 seconds give "02:05".
     */
    public static String getFormattedDuration(DateTime from, DateTime to) {
        return DateTimeUtils.getTimeDurationString(Seconds.secondsBetween(from, to).getSeconds());
    }

    private JodaUtils() {
    }
}
