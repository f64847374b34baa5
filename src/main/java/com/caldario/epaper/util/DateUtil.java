/*
 * Wraps SimpleDateFormat to read and write dates, creating a new formatter on each call so that no
 * formatter is shared between threads.
 */
package com.caldario.epaper.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates read from and written as text in a given pattern (the device's time zone). */
public class DateUtil {

    /** The date that text gives in pattern (e.g. "yyyy-MM-dd HH:mm:ss"), or null if it does not fit. */
    public static Date parseDate(String pattern, String text) {
        try {
            // parse reads only as much of text as the pattern needs, so trailing characters do not
            // make it fail. A null text throws.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The time millis as text in pattern. */
    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
