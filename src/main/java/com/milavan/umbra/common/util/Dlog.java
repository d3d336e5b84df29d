/*
 * Wraps android.util.Log behind five static on/off flags, one per level, which every logging
 * method checks before writing. The lower-case methods prefix the message with the calling site as
 * [file:method:line], taken from the stack by getFileLine, while the upper-case ones write the
 * message as it is. Only e and E use Log.e; the rest use Log.d. The flags can be set directly or
 * from a bit mask through setUserDebug, with bit 0 for V up to bit 4 for E. getDebugSetting either
 * applies the stored mask or packs the current flags back into one.
 */
package com.milavan.umbra.common.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Dlog {

    /**
     * Public and non-final so callers can switch a level at runtime; initConfig and
     * getDebugSetting overwrite all five together.
     */
    public static boolean bEnableLOGV = true;
    public static boolean bEnableLOGD = true;
    public static boolean bEnableLOGI = true;
    public static boolean bEnableLOGW = true;
    public static boolean bEnableLOGE = true;

    /**
     * Starts at 0, which is not the -1 that getDebugSetting treats as unset, so calling that
     * method before setUserDebug turns every flag off.
     */
    private static int mUserSetting;// 用户的设定

    public static void v(String TAG, String msg) {
        if (bEnableLOGV) {
            Log.d(TAG, getFileLine() + msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (bEnableLOGD) {
            Log.d(TAG, getFileLine() + msg);
        }
    }

    public static void i(String TAG, String msg) {

        if (bEnableLOGI) {
            Log.d(TAG, getFileLine() + msg);
        }
    }

    public static void w(String TAG, String msg) {

        if (bEnableLOGW) {
            Log.d(TAG, getFileLine() + msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (bEnableLOGE) {
            Log.e(TAG, getFileLine() + msg);
        }
    }

    public static void V(String TAG, String msg) {
        if (bEnableLOGV) {
            Log.d(TAG, msg);
        }
    }

    public static void D(String TAG, String msg) {
        if (bEnableLOGD) {
            Log.d(TAG, msg);
        }
    }

    public static void I(String TAG, String msg) {
        if (bEnableLOGI) {
            Log.d(TAG, msg);
        }
    }

    public static void W(String TAG, String msg) {
        if (bEnableLOGW) {
            Log.d(TAG, msg);
        }
    }

    public static void E(String TAG, String msg) {
        if (bEnableLOGE) {
            Log.e(TAG, msg);
        }
    }

    public static void DEBUG(String TAG, String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 获取打印行的行号及文件名
     *
     * @return 打印行的行号及文件名
     */
    public static String getFileLine() {
        // Frame 0 is this method and frame 1 the Dlog wrapper such as d, so index 2 is the code
        // that called the wrapper; calling this directly reports the caller's caller instead.
        StackTraceElement ste = new Exception().getStackTrace()[2];
        StringBuilder sb = new StringBuilder();
        return sb.append("[")
                .append(ste.getFileName())
                .append(":")
                .append(ste.getMethodName())
                .append(":")
                .append(ste.getLineNumber())
                .append("]").toString();

    }

    public static String getLineMethod() {
        StackTraceElement ste = new Exception().getStackTrace()[2];
        StringBuilder sb = new StringBuilder();
        return sb.append("[")
                .append(ste.getMethodName())
                .append(":")
                .append(ste.getLineNumber())
                .append("]").toString();

    }

    public static String __FILE__() {
        StackTraceElement ste = new Exception().getStackTrace()[2];
        return ste.getFileName();

    }

    public static String __FUNCTION__() {
        // Index 1 is the direct caller, unlike __FILE__, which looks one frame further up.
        StackTraceElement ste = new Exception().getStackTrace()[1];
        return ste.getMethodName();

    }

    public static int __LINE__() {
        StackTraceElement ste = new Exception().getStackTrace()[1];
        return ste.getLineNumber();
    }

    public static String __TIME__() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return format.format(date);
    }

    public static int getDebugSetting() {
        // The computed mask is only returned, the stored setting stays unchanged
        int setting = mUserSetting;
        if (setting != -1) {
            bEnableLOGV = (setting >> 0 & 1) == 1;
            bEnableLOGD = (setting >> 1 & 1) == 1;
            bEnableLOGI = (setting >> 2 & 1) == 1;
            bEnableLOGW = (setting >> 3 & 1) == 1;
            bEnableLOGE = (setting >> 4 & 1) == 1;
        } else {
            setting = bEnableLOGV ? (1 << 0) : 0;
            setting |= bEnableLOGD ? (1 << 1) : 0;
            setting |= bEnableLOGI ? (1 << 2) : 0;
            setting |= bEnableLOGW ? (1 << 3) : 0;
            setting |= bEnableLOGE ? (1 << 4) : 0;
        }

        return setting;
    }

    private static void initConfig() {
        bEnableLOGV = (mUserSetting >> 0 & 1) == 1;
        bEnableLOGD = (mUserSetting >> 1 & 1) == 1;
        bEnableLOGI = (mUserSetting >> 2 & 1) == 1;
        bEnableLOGW = (mUserSetting >> 3 & 1) == 1;
        bEnableLOGE = (mUserSetting >> 4 & 1) == 1;
    }

    public static void setUserDebug(int setting) {
        mUserSetting = setting;
        initConfig();
    }

}
