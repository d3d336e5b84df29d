/*
 * Turns epoch-millisecond timestamps into short Chinese day and time labels in the device's
 * default time zone. Day labels come from dayOfMonthDescription, which tests tomorrow, then today,
 * then falls back to the day of the month; range labels append an "HH:mm-HH:mm" span. Every method
 * builds its own Calendar or formatter, so no state is shared between calls.
 */
package com.milavan.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Times {
    private static final String TAG = Times.class.getSimpleName();


    /**
     * Compares only the DAY_OF_YEAR of now plus one day with that of the given time; years are not
     * compared.
     */
    public static boolean isTomorrow(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar tomorrow = (Calendar) Calendar.getInstance().clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return tomorrow.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same day-of-year comparison against the current moment, again without comparing years.
     */
    public static boolean isToday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar nowCalendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public static String described(long value, long startTimeMillis) {
        return formattedWithSomeDayHHmmRange(value, startTimeMillis);
    }

    /**
     * For example, 09:00 to 10:30 today gives "今天 09:00-10:30"; on another day the prefix is the
     * day of the month, such as "5日".
     */
    public static String formattedWithSomeDayHHmmRange(long startTimeMillis, long endTimeMillis) {
        return dayOfMonthDescription(startTimeMillis, endTimeMillis)+" "+formattedWithHHmmRange(startTimeMillis, endTimeMillis);
    }

    /**
     * The label depends only on the start time; endTimeMillis is accepted but not read.
     */
    public static String dayOfMonthDescription(long startTimeMillis, long endTimeMillis) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTimeMillis);
        if (isTomorrow(startTimeMillis)) {
            return "明天";
        } else if (isToday(startTimeMillis)) {
            return "今天";
        } else {
            return startCalendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
    }

    /**
     * When the end falls today only its hour is shown, so an end at 18:30 gives "18点前"; otherwise
     * the day-plus-range text is returned.
     */
    public static String describedAndIfTodayShowBeforeHour(long startTimeMillis, long endTimeMillis) {
        if (isToday(endTimeMillis)) {
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(endTimeMillis);
            return endCalendar.get(Calendar.HOUR_OF_DAY) + "点前";
        } else {
            return described(startTimeMillis, endTimeMillis);
        }
    }

    public static String somedayMorningOrAfternoon(long startTimeMillis, long endTimeMillis) {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTimeMillis);
        // Hour 13 still counts as morning: an end at 13:59 gives "上午", one at 14:00 gives "下午".
        boolean isMorning = endCalendar.get(Calendar.HOUR_OF_DAY) <= 13;
        if (isMorning) {
            return dayOfMonthDescription(startTimeMillis, endTimeMillis) +"上午";
        } else {
            return dayOfMonthDescription(startTimeMillis, endTimeMillis)+"下午";
        }
    }

    public static String formattedWithHHmmRange(long startTimeMillis, long endTimeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return String.format("%s-%s", format.format(new Date(startTimeMillis)), format.format(new Date(endTimeMillis)));
    }



    @Deprecated
    public static String formattedWithoutSecond(String time) {
        if (time != null) {
            //  2016-03-01 13:05:07
            int lastIndexOfSymbol = time.lastIndexOf(":");
            // Only 19-character strings, the length of "yyyy-MM-dd HH:mm:ss", are cut at the last
            // colon to drop seconds; null or any other length is logged and replaced by a fixed
            // error text.
            if (time.length() == 19 && lastIndexOfSymbol != -1) {
                return time.substring(0, lastIndexOfSymbol);
            }
        }
        Log.e(TAG, "[3801]" + time);
        return "服务端时间格式错误";
    }

    public static String formatLeftTime(long time) {
        // Division truncates partial seconds: 3,725,000 ms gives 3725 s, 62 min, 1 h, leaving 2
        // min and 5 s, rendered "01:02:05". Hours are not wrapped at 24.
        int second = (int) (time / 1000);
        int minute = second / 60;
        int hour = minute / 60;
        minute = minute % 60;
        second = second % 60;
        return (hour > 9 ? "" + hour : "0" + hour) + ":" + (minute > 9 ? "" + minute : "0" + minute) + ":" + (second > 9 ? "" + second : "0" + second);
    }

    private static final long A_HOUR = 1 * 3600 * 1000;
    private static final long A_DAY = 24 * A_HOUR;
}
