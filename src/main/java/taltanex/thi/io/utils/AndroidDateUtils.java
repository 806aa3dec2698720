/*
 * Turns a day-only date string into a Date and never lets a parse exception escape.
 */
package taltanex.thi.io.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidDateUtils {

    /**
     * Parses a "yyyy-MM-dd" date; null or malformed input gives null.
     */
    public static Date iso8601ToDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            // A new formatter is made on each call, since SimpleDateFormat instances are not
            // thread-safe. The default time zone applies, so "2020-03-05" gives local midnight of
            // that day.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
