/*
 * Static helpers for the player UI that format play times and the wall clock, convert between dp
 * and pixels, read screen size and check the active network. The network checks share one
 * ConnectivityManager, fetched from the first Context passed in and reused for later calls. Each
 * check returns false for a null Context or when no network is active.
 */
package com.zenrevel.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerUtils {

    /**
     * The HH:mm pattern gives a 24-hour clock such as 09:05; getCurrentHHmmTime formats the
     * current time with it.
     */
    public static final SimpleDateFormat TIME_HHmm = new SimpleDateFormat("HH:mm");
    private static ConnectivityManager mConnectivityManager = null;

    /**
     * Splits milliseconds into hours, minutes and seconds and pads each to two digits, dropping
     * the hour part when it is zero: 3725000 gives 01:02:05, and 65000 gives 01:05.
     */
    public static String convertLongTimeToStr(long time) {
        long hour = time / (1000 * 60 * 60);
        time = time - hour * (1000 * 60 * 60);

        long min = time / (1000 * 60);
        time = time - min * (1000 * 60);

        long sec = time / 1000;

        String hourStr = "";
        hourStr = hour < 10 ? "0" + hour : "" + hour;

        String minStr = "";
        minStr = min < 10 ? "0" + min : "" + min;

        String secStr = "";
        secStr = sec < 10 ? "0" + sec : "" + sec;
        return hour > 0 ? hourStr + ":" + minStr + ":" + secStr : minStr + ":" + secStr;
    }

    public static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, which gives 5.
        return (int) (dipValue * m + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / m + 0.5f);
    }

    public static String getCurrentHHmmTime() {
        String time;
        time = TIME_HHmm.format(new Date());
        return time;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        // The manager is cached after the first call, so later calls ignore the Context they pass.
        if (null == mConnectivityManager)
            mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        return mConnectivityManager;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = getConnectivityManager(context);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                // Reports whether the active network is available, whatever its type; the Wi-Fi
                // and mobile checks below test only the type.
                return ni.isAvailable();
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = getConnectivityManager(context);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            if (nInfo != null && nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = getConnectivityManager(context);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

}
