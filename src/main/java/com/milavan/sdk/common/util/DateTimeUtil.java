/*
 * Formats, parses and converts dates and times between epoch values, Date, Calendar and text,
 * using SimpleDateFormat and Calendar in the default time zone. Every method is static and builds
 * its own formatter on each call, so no formatter state is shared between calls or threads.
 * Several helpers chain together: longToString, PmOrAm and PmOrAm24 go through longToDate, which
 * formats a millisecond value with a pattern and parses it back through stringToDate. That round
 * trip drops any field the pattern lacks. Most parsing helpers report failure with null, 0 or
 * false instead of throwing.
 */
package com.milavan.sdk.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.DataFormatException;

public class DateTimeUtil {
    /**
     * 格式：年月日(无分隔符)
     */
    public static final String FORMAT_YYYY_MM_dd = "yyyyMMdd";

    /**
     * 格式：年-月-日 时:分
     */
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR_MIN = "yyyy-MM-dd HH:mm";
    /**
     * 格式：年月日_时分
     */
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR2 = "yyyyMMdd_HHmm";
    /**
     * 格式：月日 时分(中文)
     */
    public static final String FORMAT_MONTH_DAY_HOUR_MIN = "MM月dd日 HH:mm";
    /**
     * 格式：年-月-日 时:分:秒
     */
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND = "yyyy-MM-dd HH:mm:ss";
    /**
     * 格式：年-月-日
     */
    public static final String FORMAT_YEAR_MONTH_DAY_EN = "yyyy-MM-dd";
    /**
     * 格式：年月日
     */
    public static final String FORMAT_YEAR_MONTH_DAY_ZH = "yyyy年MM月dd日";
    /**
     * 格式：时:分
     */
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    /**
     * 格式：时:分:秒
     */
    public static final String FORMAT_HOUR_MINUTE_SECOND = "HH:mm:ss";
    public static final String FORMAT_YYYY_MM_dd_2 = "yyyy.MM.dd";

    /**
     * Milliseconds in one minute: 1000 × 60 = 60,000.
     */
    public static final long MILISECOND_OF_ONE_MINUTE = 1000 * 60;

    /**
     * Holds 3600 × 24 × 1000 = 86,400,000, the number of milliseconds in a day; the product is
     * computed in int and fits below Integer.MAX_VALUE before widening to long.
     */
    public static final long SECOND_OF_ONE_DAY = 3600 * 24 * 1000;

    /**
     * Check today.
     * if today return true
     *
     * @param time
     * @return
     */
    public static boolean isToday(Long time) {
        // Both sides go through date2String, so the given time may be in seconds or milliseconds,
        // and only the yyyy-MM-dd text of each is compared; a null time fails when unboxed.
        String dateA = date2String(time);
        String dateB = date2String(System.currentTimeMillis());
        if (dateA.contentEquals(dateB)) {
            return true;
        }
        return false;
    }

    /**
     * Values above 1400000000000 are taken as milliseconds and used as they are; smaller values
     * are taken as seconds and multiplied by 1000, so 1500000000 and 1500000000000 give the same
     * day text.
     */
    public static String date2String(Long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_EN, Locale.CHINA);
        long unit = 1000;
        if (timestamp > 1400000000000L) {
            unit = 1;
        }
        return sdf.format(new Timestamp(timestamp * unit));
    }

    public static String time2String(int seconTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND, Locale.CHINA);
        // The 1000L literal makes the multiplication long, so second counts above about 2.1
        // million do not overflow int.
        Timestamp timestamp = new Timestamp(seconTime * 1000L);
        return sdf.format(timestamp);
    }

    public static String getNowString(String formattor) {
        // Uses Locale.CHINA and the default time zone; formattor is any SimpleDateFormat pattern,
        // and an invalid pattern makes the constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(formattor, Locale.CHINA);
        java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
        String nowStr = sdf.format(now);
        return nowStr;
    }

    public static Date getNowDate(String formattor) {
        // Formatting now and parsing it back keeps only the fields in the pattern, so "HH:mm"
        // yields the current hour and minute on the epoch's base date in the default zone.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(formattor);
        String time = format.format(date);
        // Parsing starts at index 0, so the whole formatted text is read back with the same
        // pattern. If the text does not match the pattern, the result is null.
        ParsePosition pos = new ParsePosition(0);
        Date currentTime = format.parse(time, pos);
        return currentTime;
    }

    public static long string2Time(String d) {
        Date date = null;
        // The input length picks the pattern: 10 characters match "yyyy-MM-dd", 16 match
        // "yyyy-MM-dd HH:mm", and any other length is tried as "yyyy-MM-dd HH:mm:ss".
        switch (d.length()) {
            case 10:
                date = string2Date(d, "yyyy-MM-dd");
                break;
            case 16:
                date = string2Date(d, "yyyy-MM-dd HH:mm");
                break;
            default:
                date = string2Date(d, "yyyy-MM-dd HH:mm:ss");
                break;
        }
        // string2Date returns null for unparsable text, which maps to 0 here.
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }

    public static Date string2Date(String time, String format) {
        if (time == null) {
            return null;
        }

        // The ParsePosition form of parse returns null on failure instead of throwing, and it
        // stops at the end of the matched text, so trailing characters after a valid date are
        // ignored.
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date strtodate = sdf.parse(time, pos);

        return strtodate;
    }

    public static Calendar string2Calendar(String time) {
        Date date = null;
        // A length of 5 reads a time of day, 10 reads a date and 16 reads a date with minutes;
        // other lengths, or text that fails to parse, leave the Calendar at the current time.
        switch (time.length()) {
            case 5:
                date = string2Date(time, "HH:mm");
                break;
            case 10:
                // The appended " 00:00" is not part of the pattern and parsing stops before it, so
                // the result is midnight of that date.
                date = string2Date(time + " 00:00", "yyyy-MM-dd");
                break;
            case 16:
                date = string2Date(time, "yyyy-MM-dd HH:mm");
            // The 16 case has no break and falls into default, which only breaks.
            default:
                break;
        }

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public static long formatToTimestamp(int year, int month, int date, int hour,
                                         int minutes, int seconds) {
        // Calendar.set takes a zero-based month and leaves the millisecond field at its current
        // value; dividing by 1000 returns whole seconds and drops those milliseconds.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(year, month, date, hour, minutes, seconds);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Pads each part to two digits: (9, 5) gives "09:05" and (14, 30) gives "14:30"; values of 100
     * or more are written in full.
     */
    public static String formatToTimeString(long hour, long minute) {
        StringBuffer timeStr = new StringBuffer(5);
        if (hour < 10) {
            timeStr.append('0');
        }
        timeStr.append(hour);
        timeStr.append(':');
        if (minute < 10) {
            timeStr.append('0');
        }
        timeStr.append(minute);
        return timeStr.toString();
    }

    public static long changeStringDateToLong(String date) {
        // Removes the dashes and parses the rest, so "yyyy-MM-dd" text becomes the number
        // yyyyMMdd; any other non-digit left behind makes Long.parseLong throw
        // NumberFormatException.
        String result = date.replace("-", "");
        return Long.parseLong(result);
    }

    public static String changeDateToLong(String orderDate) {
        // The Chinese year and month markers become dashes, the day marker is dropped, and then
        // all dashes are removed, so "yyyy年MM月dd日" text becomes the digit string yyyyMMdd,
        // returned as text.
        String result = orderDate.replace("年", "-").replace("月", "-").replace("日", "").
                replace("-", "");
        return result;
    }

    public static long changeStringToLong(String st) {
        // Same conversion as changeDateToLong, then parsed as a long; leftover non-digits throw
        // NumberFormatException.
        String orderDate = st.replace("年", "-").replace("月", "-").replace("日", "");
        orderDate = orderDate.replace("-", "");
        return Long.parseLong(orderDate);
    }

    public static String formatDateString(Date date) throws DataFormatException {
        if (date == null) {
            return null;
        }

        String result;
        // Null input returns null; otherwise the date is formatted down to minutes in the default
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        result = format.format(date);

        return result;
    }

    /**
     * 获得指定日期之前若干天的日期
     *
     * @param specifiedDay 指定日期的字符串形式
     * @param days         往前推的天数
     * @param pattern      指定日期字符串形式的格式
     * @return 指定日期之前 days 天的日期
     */
    public static String getSpecifiedDayBefore(String specifiedDay, int days, String pattern) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            // A ParseException is only printed, leaving date null for setTime below.
            date = new SimpleDateFormat(pattern).parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Calendar is lenient by default, so a day below 1 rolls into earlier months: day 3 minus
        // 5 becomes the date five days before, in the previous month; a negative days value moves
        // forward.
        c.set(Calendar.DATE, day - days);

        String dayBefore = new SimpleDateFormat(pattern).format(c.getTime());
        return dayBefore;
    }

    public static String getDateTime(String formattor) {
        // Unlike getNowString, this uses the device's default locale, which affects month names
        // and AM/PM markers in the output.
        SimpleDateFormat sdf = new SimpleDateFormat(formattor, Locale.getDefault());
        return sdf.format(new Date());
    }

    public static String dateToString(Date date, String formattor) {
        SimpleDateFormat sdf = new SimpleDateFormat(formattor);
        return sdf.format(date);
    }

    public static String longFormatToString(long date, String formattor) {
        Date d = new Date(date);
        return dateToString(d, formattor);
    }

    public static String longToString(long date, String formattor) {
        // longToDate first drops fields absent from the pattern, then the date is formatted again
        // with the same pattern.
        Date d = longToDate(date, formattor);
        return dateToString(d, formattor);
    }

    public static long StringToASCII(String s) {
        char a[] = s.toCharArray();
        long total = 0;
        // Sums the UTF-16 code units of the string: "AB" gives 65 + 66 = 131; different strings
        // can give the same sum, and an empty string gives 0.
        for (int i = 0; i < a.length; i++) {
            int b = a[i];
            total += b;
        }
        return total;
    }

    /**
     * 根据传入的时间戳，判断是上午还是下午
     *
     * @param date    时间戳
     * @param pattern 时间戳格式
     * @return 上午/下午+时间(Ex:上午 12:00)
     */
    public static String PmOrAm(long date, String pattern) {
        StringBuilder strbuild = new StringBuilder();

        // longToDate keeps only the fields in the pattern, so the pattern must include hours for
        // the test below to see them.
        Date da = longToDate(date, pattern);
        // Hours 0 through 12 are labelled morning, including 12 itself; later hours are labelled
        // afternoon and reduced by 12.
        if (da.getHours() <= 12) {
            strbuild.append("上午").append(" ");
        } else {
            strbuild.append("下午").append(" ");
            da.setHours(da.getHours() - 12);
        }
        String time = dateToString(da, pattern);
        // The pattern must contain a space, since the time is taken from the first space onward;
        // without one indexOf returns -1 and substring throws. Tracing 14:30 with "yyyy-MM-dd
        // HH:mm": the hour becomes 2, the text ends " 02:30", and the result is "下午  02:30" with
        // two spaces.
        strbuild.append(time.substring((time.indexOf(" "))));

        return strbuild.toString();
    }

    /**
     * 根据传入的时间戳，判断是上午还是下午
     *
     * @param date    时间戳
     * @param pattern 时间戳格式
     * @return 上午/下午+时间(Ex:上午 12:00)
     */
    public static String PmOrAm24(long date, String pattern) {
        StringBuilder strbuild = new StringBuilder();

        Date da = longToDate(date, pattern);
        // Same labelling as PmOrAm, but the hour is not reduced, so 14:30 yields "下午  14:30".
        if (da.getHours() <= 12) {
            strbuild.append("上午").append(" ");
        } else {
            strbuild.append("下午").append(" ");
        }
        String time = dateToString(da, pattern);
        strbuild.append(time.substring((time.indexOf(" "))));

        return strbuild.toString();
    }

    public static Date stringToDate(String strTime, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            // The throwing form of parse is used here; on failure the exception is printed and
            // null is returned.
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date longToDate(long currentTime, String formatType) {
        // Formatting and reparsing truncates to the pattern: with "yyyy-MM-dd" the result is
        // midnight of that day in the default zone.
        Date date = new Date(currentTime);
        String strTime = dateToString(date, formatType);

        date = stringToDate(strTime, formatType);
        return date;
    }

    public static long stringToLong(String strTime, String formatType) {
        Date date = stringToDate(strTime, formatType);
        // Unparsable text maps to 0, the same value string2Time returns on failure.
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date);
            return currentTime;
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 将24时制时间转为12时制
     *
     * @param time24 24制时间
     * @return 12制时间
     */
    public static String Time24To12(String time24) {
        SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm");
        SimpleDateFormat time12Format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        String time12 = null;
        try {
            String[] str = time24.split(":");
            // Hour and minute are range-checked before formatting; out-of-range values leave the
            // result null, and a missing colon or a non-numeric part throws and returns null.
            if (Integer.parseInt(str[0]) >= 0 && Integer.parseInt(str[0]) <= 23 && Integer.parseInt(str[1]) >= 0 && Integer.parseInt(str[1]) <= 59) {
                // Locale.ENGLISH fixes the marker text, so "13:05" gives "01:05 PM".
                time12 = time12Format.format(time24Format.parse(time24));
            }
        } catch (Exception e) {
            return null;
        }
        return time12;
    }

    /**
     * 将12时制时间转为24时制
     *
     * @param time12 12制时间
     * @return 24制时间
     */
    public static String Time12To24(String time12) {
        try {
            // Only the text after the last "--" is converted.
            String[] parts = time12.split("--");
            String time = parts[parts.length - 1];
            String hour = time.substring(0, time.indexOf(":"));
            // The meridiem letter is the character just before the first M, matched
            // case-insensitively.
            String noon = "" + time.charAt(time.toUpperCase().indexOf("M") - 1);
            // 12 AM becomes hour 0, written "0" rather than "00"; PM hours other than 12 get 12
            // added, and 12 PM stays 12.
            if (noon.equalsIgnoreCase("a") && hour.equals("12")) {
                hour = (Integer.valueOf(hour) - 12) + "";
            }
            if (noon.equalsIgnoreCase("p") && !hour.equals("12")) {
                hour = (Integer.valueOf(hour) + 12) + "";
            }
            if (noon.equalsIgnoreCase("p") && hour.equals("12")) {
                hour = Integer.valueOf(hour) + "";
            }
            // The minutes run from the first colon up to the meridiem letter, so any space before
            // it is kept: "01:05 PM" gives "13:05 " and "12:30 AM" gives "0:30 ".
            return hour + time.substring(time.toUpperCase().indexOf(":"), time.toUpperCase().indexOf("M") - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @explain 判断时间是否在当前时间之前
     */
    public static boolean compareBeforeCurrentDate(String format, String strdate) {
        Date date = new Date();
        // The second argument is used as the pattern and the first as the date text; unparsable
        // text prints the error and returns false.
        SimpleDateFormat formatter = new SimpleDateFormat(strdate);
        boolean isBeforeDate = false;
        try {
            isBeforeDate = formatter.parse(format).before(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBeforeDate;

    }

}
