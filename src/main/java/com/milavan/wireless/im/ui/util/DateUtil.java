/*
 * Turns a chat timestamp into a Chinese label by comparing it with the current time in the default
 * Calendar zone. Older messages get a month-day date, with the year added for earlier years.
 * Recent ones get yesterday or today with the time, a minute count, or "just now". The
 * one-argument overload leaves the hour and minute off full dates.
 */
package com.milavan.wireless.im.ui.util;

import java.util.Calendar;

public class DateUtil {

    public static String getDateString(long chatTime) {
        return getDateString(chatTime, false);
    }
    
    public static String getDateString(long chatTime, boolean hasTime) {
        long currentTimestamp = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTimestamp);
        int currentYear = cal.get(Calendar.YEAR);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        
        // 相隔多少毫秒
        long delta = currentTimestamp - chatTime;

        cal.setTimeInMillis(chatTime);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        String monthAppend = month >= 10 ? String.valueOf(month) : "0" + month;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String dayAppend = day >= 10 ? String.valueOf(day) : "0" + day;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String hourAppend = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        int minute = cal.get(Calendar.MINUTE);
        String minuteAppend = minute >= 10 ? String.valueOf(minute) : "0" + minute;

        StringBuilder timestamp = new StringBuilder();
        boolean yearStatus = false;
        // The year prefix is added only for messages from an earlier calendar year, and such dates
        // return before any relative check.
        if (currentYear > year) {
            yearStatus = true;
            timestamp.append(year).append("年");
        }
        timestamp.append(monthAppend).append("月");
        timestamp.append(dayAppend).append("日 ");
        
        if (hasTime) {
        	timestamp.append(hourAppend + ":" + minuteAppend);
        }

        if (yearStatus) {
            return timestamp.toString();
        }

        // A gap of two days or more shows the full date. So does a gap of more than a day when the
        // message's hour is later than the current hour. For example, a 30 h gap checked at 09:00
        // for a 15:00 message prints the date.
        if (delta >= (2 * 24 * 60 * 60 * 1000) ||
        		(delta > 24 * 60 * 60 * 1000 && currentHour < Integer.valueOf(hourAppend))) {
            return timestamp.toString();
        }

        // Any remaining gap of a full day, or a different day-of-month, is labelled yesterday with
        // the time.
        if (delta >= 24 * 60 * 60 * 1000 || currentDay != day) {
            return "昨天" + hourAppend + ":" + minuteAppend;
        }

        // 相隔至少一小时
        if (delta >= 60 * 60 * 1000) {
            return "今天" + hourAppend + ":" + minuteAppend;
        }

        // 相隔多少分钟
        if (delta >= 60 * 1000) {
            // For example, a delta of 150000 ms gives 2 minutes.
            int c = (int) delta / (60 * 1000);
            return c + "分钟前";
        }

        return "刚刚";
    }
}
