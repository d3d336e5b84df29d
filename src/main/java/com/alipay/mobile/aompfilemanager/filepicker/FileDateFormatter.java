/*
 * Turns a modification time in milliseconds into a short label relative to the current clock. A
 * time in another year gets full date and time, today or yesterday gets a labelled time, and
 * earlier days this year get month, day and time. Each pattern lives in its own ThreadLocal, so
 * every thread formats with its own SimpleDateFormat instance, since those instances are not safe
 * to share between threads.
 */
package com.alipay.mobile.aompfilemanager.filepicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileDateFormatter {

    /**
     * Used for other years, and for dates later in the current year than today.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal() {
        protected SimpleDateFormat initialValue() {
            return this.createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> todayFormat = new ThreadLocal() {
        protected SimpleDateFormat initialValue() {
            return this.createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("今天 HH:mm");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> yesterdayFormat = new ThreadLocal() {
        protected SimpleDateFormat initialValue() {
            return this.createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("昨天 HH:mm");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> shortDateFormat = new ThreadLocal() {
        protected SimpleDateFormat initialValue() {
            return this.createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }
    };

    /**
     * Example with today as day 100 of the year: day 99 gives 1 and the yesterday label, day 95
     * gives 5 and the month-day form, and day 101 gives -1 and the full form. Days are counted by
     * calendar date in the default time zone, not in 24-hour spans, so 23:59 on the day before
     * counts as yesterday.
     */
    public static String formatTime(long dateTimeMillis) {
        Calendar current = Calendar.getInstance();
        Calendar pre = Calendar.getInstance();
        pre.setTime(new Date(dateTimeMillis));
        // The year is checked first because DAY_OF_YEAR alone cannot tell the same date in
        // different years apart.
        if (current.get(Calendar.YEAR) != pre.get(Calendar.YEAR)) {
            return dateTimeFormat.get().format(pre.getTime());
        }

        int day = current.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
        if (day < 0) {
            return dateTimeFormat.get().format(pre.getTime());
        } else if (day == 0) {
            return todayFormat.get().format(pre.getTime());
        } else if (day == 1) {
            return yesterdayFormat.get().format(pre.getTime());
        } else {
            return shortDateFormat.get().format(pre.getTime());
        }
    }
}
