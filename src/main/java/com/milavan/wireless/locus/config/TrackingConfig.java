/*
 * Keeps tracking schedule settings in a preference file of its own: collection and upload
 * intervals, work hours, the tracking on/off flag and a copy of the init params. inWorkTime
 * compares the current time of day with the stored window. getReportInterval uses that result to
 * switch to the CNConfig off-hours upload interval outside the window. Missing values fall back to
 * CNConfig defaults.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 业务配置
 */
public class TrackingConfig {

    /**
     * LocusConfig uses the same key name, but this class stores it in a different file, so the two
     * saved init params are independent.
     */
    private static final String CONFIG_PARAMS = "location_params";

    private static final String SP_LOCUS_CONFIG = "sp_tracking_config_name";
    private static final String CONFIG_WORK_START = "config_work_start";
    private static final String CONFIG_WORK_END = "config_work_end";
    private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";
    private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
    private static final String CONFIG_TRACK_STATE = "track_state";

    public static void setTrackInterval(Context context, int interval) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(CONFIG_TRACK_INTERVAL, interval).apply();
    }

    public static void setReportInterval(Context context, int interval) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(CONFIG_REPORT_INTERVAL, interval).apply();
    }

    public static void setWorkTime(Context context, String workStartTime, String workEndTime) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(CONFIG_WORK_START, workStartTime).putString(CONFIG_WORK_END, workEndTime).apply();
    }

    /**
     * Returns true, meaning inside work time, for a null context, an empty start or end, or any
     * parse failure.
     */
    public static boolean inWorkTime(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String workStart = sharedPreferences.getString(CONFIG_WORK_START, CNConfig.getDefaultWorkStartTime());
        String workEnd = sharedPreferences.getString(CONFIG_WORK_END, CNConfig.getDefaultWorkEndTime());
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        if (!TextUtils.isEmpty(workStart) && !TextUtils.isEmpty(workEnd)) {
            try {
                // Formatting now as HH:mm and parsing it back drops the date. Now, begin and end
                // then all fall on the same epoch day, and only the time of day is compared.
                // Example: at 13:45 with the default window, now is 13:45 and begin is 00:00,
                // while the lenient "24:00" becomes 00:00 of the next day, so 13:45 lies inside.
                Date now = df.parse(df.format(new Date()));
                Date beginTime = df.parse(workStart);
                Date endTime = df.parse(workEnd);
                return belongCalendar(now, beginTime, endTime);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * The equality check makes both ends inclusive; otherwise the comparison is exclusive. Begin
     * must come before end for any time strictly between them to match. Example: for 09:00–18:00
     * the result is true at 09:00, 12:30 and 18:00, and false at 18:01.
     */
    static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        if (nowTime.getTime() == beginTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        return date.after(begin) && date.before(end);
    }

    /**
     * Ignores work hours; of the two intervals, only the report interval changes outside them.
     */
    public static int getTrackInterval(Context context) {
        if (context == null) {
            return CNConfig.getDefaultTrackInterval();
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sp.getInt(CONFIG_TRACK_INTERVAL, CNConfig.getDefaultTrackInterval());
    }

    public static int getReportInterval(Context context) {
        // Outside work hours the stored interval is ignored and 1800 is returned; inside, the
        // stored value is returned, or 600 if none is stored.
        if (!inWorkTime(context)) {
            return CNConfig.getDefaultReportIntervalNotWork();
        }

        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sp.getInt(CONFIG_REPORT_INTERVAL, CNConfig.getDefaultReportInterval());
    }

    public static void setTracking(Context context, boolean state) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putBoolean(CONFIG_TRACK_STATE, state).apply();
    }

    public static boolean isTracking(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        // False until setTracking has been called.
        return sp.getBoolean(CONFIG_TRACK_STATE, Boolean.FALSE);
    }

    public static void setInitParams(Context context, LocusParams paramsj) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = JSON.toJSONString(paramsj);
        sp.edit().putString(CONFIG_PARAMS, valueJson).apply();
    }

    /**
     * Uses the same fallback rules as LocusConfig.getInitParams, but reads this class's file.
     */
    public static LocusParams getInitParams(Context context) {
        if (null == context) {
            return CNConfig.getDefaultLocusParams();
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = sp.getString(CONFIG_PARAMS, "");
        LocusParams params = null;
        if (!StringUtils.isBlank(valueJson)) {
            params = JSON.parseObject(valueJson, LocusParams.class);
        }
        if (null == params) {
            params = CNConfig.getDefaultLocusParams();
        }
        return params;
    }
}
