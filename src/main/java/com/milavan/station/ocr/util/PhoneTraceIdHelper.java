/*
 * Builds trace ids of the form mailNo_deviceToken_timestamp, remembers the last one generated and
 * splits the mail number back out of a trace id.
 */
package com.milavan.station.ocr.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhoneTraceIdHelper {
    private static String lastTraceId;

    public static String genNewTraceId(String mailNO) {
        try {
            // A null mail number becomes "-1". If no sticky params were ever set, the get call
            // throws, "-1" is returned and lastTraceId keeps its old value.
            return lastTraceId = (mailNO == null ? "-1" : mailNO)  + "_" + UTHelper.getStickyParams().get("deviceToken") + "_" + getDate2Str("yyyy_MM_dd_HH_mm_ss_SSS", new Date());
        } catch (Exception e) {
        }
        return "-1";
    }

    public static String extractMailNOFromTraceId(String traceId) {
        try {
            // Takes the text before the first underscore, so a mail number that itself contains
            // "_" comes back truncated. A null traceId yields "-1".
            return traceId.split("_")[0];
        } catch (Exception e) {
        }
        return "-1";
    }

    public static String getLastTraceId() {
        return lastTraceId;
    }

    public static synchronized String getDate2Str(String formatStr, Date date) {
        String ret = "";
        if (null == date) {
            return ret;
        }
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern(formatStr);
        ret = formatter.format(date);

        return ret;
    }

}
