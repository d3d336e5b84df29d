package mtopsdk.common.util;

import android.util.Log;

/** Stand-in for the gateway SDK's logger: writes to logcat at or above the enabled level. */
public class TBSdkLog {
    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    private static volatile LogEnable logEnable = LogEnable.DebugEnable;
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled = true;

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static boolean isLogEnable(LogEnable enable) {
        return enable != null && logEnable != LogEnable.NoneEnable && enable.ordinal() >= logEnable.ordinal();
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (printLog && isLogEnable(LogEnable.DebugEnable)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String seqNo, String msg) {
        d(tag, seqNo + " " + msg);
    }

    public static void i(String tag, String msg) {
        if (printLog && isLogEnable(LogEnable.InfoEnable)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String seqNo, String msg) {
        i(tag, seqNo + " " + msg);
    }

    public static void w(String tag, String msg) {
        if (printLog && isLogEnable(LogEnable.WarnEnable)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (printLog && isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String seqNo, String msg) {
        e(tag, seqNo + " " + msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (printLog && isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String seqNo, String msg, Throwable t) {
        e(tag, seqNo + " " + msg, t);
    }
}
