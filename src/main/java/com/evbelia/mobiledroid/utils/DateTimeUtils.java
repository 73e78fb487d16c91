/*
 * Millisecond unit constants, conversions between unix seconds and Date, formatting of durations
 * in seconds as "mm:ss" or "hh:mm:ss", and date pattern strings.
 */
package com.evbelia.mobiledroid.utils;

import java.util.Date;

public class DateTimeUtils {
	public static final long SECOND_IN_MILLIS = 1000;
	public static final long MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60;
	public static final long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
	public static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;
	public static final long WEEK_IN_MILLIS = DAY_IN_MILLIS * 7;

	public static final String FORMAT_DATE_PATTERN =
			"MM/dd/yyyy";
	public static final String FORMAT_TIME_PATTERN = "hh:mm";

	public static final String FORMAT_TIMESTAMP = "yyyy-MM-dd_hh-mm-ss";
	public static final String FORMAT_DATE_TIME = "MMMM dd, yyyy 'at' hh:mm";

	/**
	 * Converts seconds to milliseconds, for example 90 to 90000 ms; a null argument throws when
	 * unboxed.
	 */
	public static Date unixTimeToDate(Long unixTime){
		return new Date(unixTime * SECOND_IN_MILLIS);
	}

	/**
	 * A null, empty or non-decimal string makes parseLong throw NumberFormatException, which
	 * becomes null.
	 */
	public static Date tryParseUnixTime(String str){
		try {
			return unixTimeToDate(Long.parseLong(str, 10));
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Integer division truncates milliseconds, so 1999 ms gives "1".
	 */
	public static String toUnixTimeString(Date date){
		return Long.toString(date.getTime() / SECOND_IN_MILLIS);
	}

	/**
	 * Example: 3725 gives hours 1, minutes 2, seconds 5, giving "01:02:05"; 65 gives "01:05"
	 * because the hours part is omitted when zero.
	 */
	public static String getTimeDurationString(int callDuration) {
		int hours = callDuration / 3600;
		int minutes = (callDuration % 3600) / 60;
		int seconds = callDuration % 60;

		return (hours > 0 ? twoDigitString(hours) + ":" : "") +
				twoDigitString(minutes) + ":" + twoDigitString(seconds);
	}

	/**
	 * Pads only 0 to 9; values of 100 or more, such as 120 hours, pass through as "120".
	 */
	private static String twoDigitString(int number) {

		if (number == 0) {
			return "00";
		}

		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	/**
	 * Example: toMilliseconds(1, 2, 0, 0) is 86400000 + 7200000 = 93600000.
	 */
	public static long toMilliseconds(long days, long hours, long minutes, long seconds) {
		return days * DAY_IN_MILLIS + hours * HOUR_IN_MILLIS +
				minutes * MINUTE_IN_MILLIS + seconds * SECOND_IN_MILLIS;
	}

}
