/*
 * Wraps logging at five levels behind one API. Each two-argument method sends the message to the
 * TLog service from AliHaAdapter when that service is present, tagged with module "Octans".
 * Without the service, it falls through to the three-argument method. That method prefixes the
 * tag, checks the on/off flag kept by LocusConfig, and only then writes to Android's Log. openLog
 * and closeLog switch that flag.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.milavan.wireless.locus.config.LocusConfig;

public class LogUtil {

    private static String module = "Octans";

    public static void v(String tag, String msg) {
        TLogService tLogService = AliHaAdapter.getInstance().tLogService;
        // The TLog branch skips both the tag prefix and the enableLog check, so messages reach
        // that service even while logging is switched off.
        if (tLogService != null) {
            tLogService.logv(module, tag, msg);
        }else {
            v(tag, msg, null);
        }
    }

    /**
     * Returns -1 when logging is disabled, otherwise the value from Log.v. A null throwable
     * selects the overload without a stack trace.
     */
    public static int v(String tag, String msg, Throwable tr) {
        tag = encodeTag(tag);
        msg = encodeMsg(msg);
        if (!enableLog()) {
            return -1;
        } else {
            if (tr == null) {
                return Log.v(tag, msg);
            }
            return Log.v(tag, msg, tr);
        }

    }

    public static void d(String tag, String msg) {
        TLogService tLogService = AliHaAdapter.getInstance().tLogService;
        if (tLogService != null) {
            tLogService.logd(module, tag, msg);
        }else {
            d(tag, msg, null);
        }
    }

    public static int d(String tag, String msg, Throwable tr) {
        tag = encodeTag(tag);
        msg = encodeMsg(msg);
        if (!enableLog()) {
            return -1;
        } else {
            if (tr == null) {
                return Log.d(tag, msg);
            }
            return Log.d(tag, msg, tr);
        }
    }
    public static void i(String tag, String msg) {
        TLogService tLogService = AliHaAdapter.getInstance().tLogService;
        if (tLogService != null) {
            tLogService.logi(module, tag, msg);
        }else {
            i(tag, msg, null);
        }
    }

    public static int i(String tag, String msg, Throwable tr) {
        tag = encodeTag(tag);
        msg = encodeMsg(msg);
        if (!enableLog()) {
            return -1;
        } else {
            if (tr == null) {
                return Log.i(tag, msg);
            }
            return Log.i(tag, msg, tr);
        }
    }
    public static void w(String tag, String msg) {
        TLogService tLogService = AliHaAdapter.getInstance().tLogService;
        if (tLogService != null) {
            tLogService.logw(module, tag, msg);
        }else {
            w(tag, msg, null);
        }
    }

    public static int w(String tag, String msg, Throwable tr) {
        tag = encodeTag(tag);
        msg = encodeMsg(msg);
        if (!enableLog()) {
            return -1;
        } else {
            if (tr == null) {
                return Log.w(tag, msg);
            }
            return Log.w(tag, msg, tr);
        }
    }
    public static void e(String tag, String msg) {
        TLogService tLogService = AliHaAdapter.getInstance().tLogService;
        if (tLogService != null) {
            tLogService.loge(module, tag, msg);
        }else {
            e(tag, msg, null);
        }
    }
    public static int e(String tag, String msg, Throwable tr) {
        tag = encodeTag(tag);
        msg = encodeMsg(msg);
        if (!enableLog()) {
            return -1;
        } else {
            if (tr == null) {
                return Log.e(tag, msg);
            }
            return Log.e(tag, msg, tr);
        }
    }


    private static String encodeTag(String tag) {
        // Example: tag "AppUtil" becomes "Locus ===> AppUtil".
        return "Locus ===> " + tag;
    }


    public static boolean enableLog() {
        // Reads the flag through whichever Application ApplicationUtil.getApplication returns,
        // which is null if none was registered.
        return enableLog(ApplicationUtil.getApplication());
    }

    /**
     * Reads the stored flag from LocusConfig for the given context. openLog and closeLog write the
     * same flag.
     */
    public static boolean enableLog(Context context) {
        return LocusConfig.isLogOpen(context);
    }

    public static void openLog(Context context) {
        LocusConfig.setLogOpen(context, true);
    }
    public static void closeLog(Context context) {
        LocusConfig.setLogOpen(context, false);
    }

    private static  String encodeMsg(String msg) {
          return msg;
    }
}
