package com.dalbenia.radical.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates to and from text, with the patterns the callers pass (English month names). */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(String pattern, long timeInMillis) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timeInMillis));
    }

    /** The text parsed with the pattern, or null when it does not match. */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Re-formats a date text from one pattern to another; text that does not parse is returned as it is. */
    public static String convertDate(String fromPattern, String text, String toPattern) {
        Date date = parseDate(fromPattern, text);
        return date == null ? text : formatDate(toPattern, date.getTime());
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, getCurrentTimeMillis());
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
