package com.taobao.login4android.session.cookies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Stand-in for the sign-in SDK's cookie date parser: an HTTP date to epoch milliseconds. */
public class HttpDateTime {
    private static final String[] FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd-MMM-yyyy HH:mm:ss zzz",
            "EEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy"
    };

    public static long parse(String timeString) throws IllegalArgumentException {
        if (timeString != null) {
            for (String format : FORMATS) {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
                parser.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    return parser.parse(timeString.trim()).getTime();
                } catch (ParseException ignored) {
                    // try the next format
                }
            }
        }
        throw new IllegalArgumentException("not an HTTP date: " + timeString);
    }
}
