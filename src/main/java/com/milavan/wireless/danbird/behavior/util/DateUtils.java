package com.milavan.wireless.danbird.behavior.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Names the current half hour, e.g. "2024010112" for 12:00-12:29 and "2024010112_30" for
 * 12:30-12:59, so that each half hour has its own behaviour file.
 */
public class DateUtils {
    public static String nowHalfHour() {
        Calendar now = Calendar.getInstance();
        String hour = new SimpleDateFormat("yyyyMMddHH", Locale.US).format(now.getTime());
        return now.get(Calendar.MINUTE) < 30 ? hour : hour + "_30";
    }
}
