/*
 * Sends each log message to two places: Android logcat, only while logOpen is set, and an ILog
 * backend that forwards to TLog at the same level. The one-argument overloads fill in the default
 * tag and call the two-argument forms. Those forms join the module and tag into one logcat tag,
 * but pass them to the backend as separate values. The default backend catches any exception from
 * TLog and writes a fixed notice to logcat, so a TLog failure does not reach the caller.
 */
package com.milavan.wireless.sdk.platform.datatrack;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class CNLog {
    private static String MODULE = "LEGOX";
    /**
     * Default tag passed by every one-argument overload.
     */
    private static String TAG = "";

    /**
     * Controls only the logcat output; messages go to the ILog backend whether or not this is set.
     */
    public static boolean logOpen = false;

    /**
     * Each method calls the TLog function for its level. If that call throws, the method writes a
     * fixed "cn-tlog" line naming the level, and the original message is not written there.
     */
    private static ILog _instance = new ILog() {

        @Override
        public void v(String module, String tag, String msg) {

            try {
                TLog.logv(module, tag, msg);

            } catch (java.lang.Exception e) {
                Log.e("cn-tlog", "tlog v is exception");
            }
        }

        @Override
        public void w(String module, String tag, String msg) {

            try {
                TLog.logw(module, tag, msg);

            } catch (java.lang.Exception e) {
                Log.e("cn-tlog", "tlog w is exception");
            }
        }

        @Override
        public void e(String module, String tag, String msg) {

            try {
                TLog.loge(module, tag, msg);

            } catch (java.lang.Exception e) {
                Log.e("cn-tlog", "tlog e is exception");
            }
        }

        @Override
        public void d(String module, String tag, String msg) {

            try {
                TLog.logd(module, tag, msg);

            } catch (java.lang.Exception e) {
                Log.e("cn-tlog", "tlog d is exception");
            }
        }
    };

    public static void v(String message) {
        CNLog.v(TAG, message);
    }

    public static void v(String tag, String message) {
        if (logOpen) {
            // The module and tag are joined with "--" to form the logcat tag, e.g. tag "Net"
            // becomes "LEGOX--Net".
            Log.v(MODULE + "--" + tag, message);
        }

        if (_instance != null) {
            _instance.v(MODULE, tag, message);
        }

    }

    public static void w(String message) {
        CNLog.w(TAG, message);
    }

    public static void w(String tag, String message) {
        if (logOpen) {
            Log.w(MODULE + "--" + tag, message);
        }

        if (_instance != null) {
            _instance.w(MODULE, tag, message);
        }

    }

    public static void e(Throwable tr) {
        // Turns the throwable into its full stack trace text and logs it at error level under the
        // default tag.
        CNLog.e(TAG, Log.getStackTraceString(tr));
    }

    public static void e(String message) {
        CNLog.e(TAG, message);
    }


    public static void e(String tag, String message) {
        if (logOpen) {
            Log.e(MODULE + "--" + tag, message);
        }

        if (_instance != null) {
            _instance.e(MODULE, tag, message);
        }

    }

    public static void d(String message) {
        CNLog.d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (logOpen) {
            Log.d(MODULE + "--" + tag, message);
        }

        if (_instance != null) {
            _instance.d(MODULE, tag, message);
        }
    }


    /**
     * Backend contract that receives the module and tag as separate arguments rather than the
     * joined logcat tag.
     */
    public interface ILog {
        void v(String module, String tag, String msg);

        void w(String module, String tag, String msg);

        void e(String module, String tag, String msg);

        void d(String module, String tag, String msg);
    }
}
