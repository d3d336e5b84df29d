/*
 * Formats timestamps into Chinese display strings: a day prefix (今天, 明天 or the day of the month),
 * HH:mm, durations in days, hours and minutes, and HH:MM:SS countdowns. refreshTimerData combines
 * these to set a TimeData's text and state from its start and end window relative to now. All
 * calendar math uses the default time zone.
 */
package com.milavan.foundation.util;

import com.milavan.foundation.bean.TimeData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * Millisecond constants; a day (86,400,000) still fits in an int.
     */
    private static final int UERGE_TIME_DAY = 24 * 60 * 60 * 1000; // 一天

    private static final int UERGE_TIME_HOUR = 60 * 60 * 1000; // 一小时

    private static final int UERGE_TIME_MINU = 60 * 1000; // 一分钟

    /**
     * Thirty minutes; in refreshTimerData, less time than this before the end gives state 1.
     */
    private static final int UERGE_TIME_OFFSET = 30 * 60 * 1000; // 多少分钟判定为紧急



    public static String formatTimeSmart(long orderTime, long localTIme, boolean today) {
        Date dateTimeStamp = new Date(orderTime);
        Date dateLocalStamp = new Date(localTIme);
        String s = getDatePre(dateTimeStamp, dateLocalStamp, today);
        // Hours and minutes are zero-padded, so 9:05 gives "09:05".
        s += formatTime(dateTimeStamp.getHours()) + ":" + formatTime(dateTimeStamp.getMinutes());
        return s;
    }



    /**
     * Shared HH:mm formatter used by shortFormatTimeByDate.
     */
    static SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    /**
     * 获取日期前缀(今天，明天)
     *
     * @param dt
     * @return
     */
    public static String getDatePre(Date dt, Date day, boolean hideToday) {
        // Compares the calendar date of dt with day and then with the day after it.
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        int hisYear = c.get(Calendar.YEAR);
        int hisMonth = c.get(Calendar.MONTH) + 1;
        int hisDay = c.get(Calendar.DAY_OF_MONTH);

        c.setTime(day);
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        if(hisYear == nowYear && hisMonth == nowMonth && hisDay == nowDay) {
            return hideToday ? "" : "今天";
        }

        // Adding to DAY_OF_MONTH rolls over month and year, so Dec 31 becomes Jan 1 of the next
        // year.
        c.add(Calendar.DAY_OF_MONTH, 1);
        int tmrYear = c.get(Calendar.YEAR);
        int tmrMonth = c.get(Calendar.MONTH) + 1;
        int tmrDay = c.get(Calendar.DAY_OF_MONTH);
        if(hisYear == tmrYear && hisMonth == tmrMonth && hisDay == tmrDay) {
            return "明天";
        } else {
            // Neither today nor tomorrow gives only the day of the month, such as "05日", even when
            // the month is different.
            SimpleDateFormat formatter = new SimpleDateFormat("dd日");
            return formatter.format(dt);
        }
    }

    public static String formatTime(int time) {
        return String.format("%02d", time);
    }



    /**
     * 格式化时间，时间戳转化为天小时分钟
     *
     * @param tmp
     * @return 时间差描述
     */
    public static String time2Desc(long tmp) {
        // Takes milliseconds. 90,061,000 gives "1天" with 3,661,000 left, then "1小时" with 61,000
        // left, then "1分". Exactly 86,400,000 is not over a day, so it gives "24小时1分".
        String result = "";
        boolean mark = false;
        if (tmp == 0) {
            mark = true;
            return "0分钟";
        }

        if (tmp > UERGE_TIME_DAY) {
            mark = true;
            int day = (int) (tmp / (UERGE_TIME_DAY));
            tmp = tmp - UERGE_TIME_DAY*day;
            result += (day + "天");
        }
        if (tmp > UERGE_TIME_HOUR) {
            mark = true;
            int hour = (int) (tmp / (UERGE_TIME_HOUR));
            tmp = tmp - UERGE_TIME_HOUR*hour;
            result += (hour + "小时");
        }
        // Any remainder of one minute or less, including 0 after days and hours are removed, adds
        // "1分".
        if (tmp <= UERGE_TIME_MINU) {
            result += "1分";
            mark = true;
        } else if (tmp > UERGE_TIME_MINU) {
            boolean f = result.equals("");
            double second = (double) tmp / UERGE_TIME_MINU;
            // With no day or hour part the minutes round up, so 150,000 ms gives 2.5 and then
            // "3分"; after a day or hour part they round down.
            int min = (int) (f ? Math.ceil(second) : Math.floor(second));
            result += min + "分";
            mark = true;
        }
        if (!mark) {
            result = "0分钟";
        }
        return result;
    }
    
    private static String shortFormatTimeByDate(long expTime) {
        return format.format(new Date(expTime));
    }

    /**
     * Takes seconds: 3725 gives "01:02:05"; hours are not capped at 24.
     */
    public static String formatTimeStringWithSeconds(long leftTime) {
        long hours = leftTime / (60 * 60);
        long minutes = (leftTime % (60 * 60) / 60);
        long seconds = leftTime % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        int d1 = cal1.get(Calendar.DAY_OF_YEAR);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        int d2 = cal2.get(Calendar.DAY_OF_YEAR);
        return d1 == d2 && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * Sets state 2 when text shows a time window or deadline, 1 when under 30 minutes remain, 0
     * when under urgentTimeInterval minutes remain, and 3 with "已超时" once the end has passed. An
     * end of 0 or less leaves timeData unchanged.
     */
    public static void refreshTimerData(TimeData timeData, long now, int urgentTimeInterval) {
        if (timeData == null) {
            return;
        }
        Date today = new Date(now);
        Date start = new Date(timeData.start);
        Date end = new Date(timeData.end);
        long leftTime = 0;
        if (timeData.end > 0) {
            if (timeData.start > 0) {
                // On the same day the end time has no day prefix ("14:00-16:00"), otherwise it
                // does ("14:00-明天10:00"); hideToday makes today's prefix empty.
                boolean isSameDay = isSameDay(timeData.start, timeData.end);
                if (now < timeData.end) {// 命令时间内
                    leftTime = (timeData.end - now) / 1000;
                    if (now < timeData.start && timeData.start > 0) {// 还未到预约开始时间
                        timeData.text = getDatePre(start, today, true) + shortFormatTimeByDate(timeData.start) + "-"
                            +  (isSameDay ? "" : getDatePre(end, today, true)) + shortFormatTimeByDate(timeData.end);
                        timeData.state = 2;
                    } else {
                        // The 30-minute check comes first, so state 0 only occurs when
                        // urgentTimeInterval is over 30.
                        if ((now + UERGE_TIME_OFFSET) > timeData.end) {//紧急
                            timeData.text = formatTimeStringWithSeconds(leftTime);
                            timeData.state = 1;
                        } else if ((now + urgentTimeInterval * 60 * 1000) > timeData.end) {//需要注意
                            timeData.text = formatTimeStringWithSeconds(leftTime);
                            timeData.state = 0;
                        } else {
                            // now cannot be below start here, so the else branch runs only when
                            // now equals start exactly.
                            if (now > timeData.start) {
                                timeData.text = getDatePre(end, today, true) + shortFormatTimeByDate(timeData.end) + "前";
                                timeData.state = 2;
                            } else {
                                timeData.text = getDatePre(start, today, true) + shortFormatTimeByDate(timeData.start) + "-"+  (isSameDay ? "" : getDatePre(end, today, true)) + shortFormatTimeByDate(timeData.end);
                                timeData.state = 2;
                            }
                        }
                    }
                } else {
                    timeData.text = "已超时";
                    timeData.state = 3;
                }
            } else {
                // Without a start time, shows the deadline as a day prefix plus "HH:mm前" until the
                // end passes.
                if (now < timeData.end) {
                    timeData.text = getDatePre(end, today, true) + shortFormatTimeByDate(timeData.end) + "前";
                    timeData.state = 2;
                } else {
                    timeData.text = "已超时";
                    timeData.state = 3;
                }
            }

        }
    }

}
