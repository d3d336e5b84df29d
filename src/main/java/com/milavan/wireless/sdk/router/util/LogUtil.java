/*
 * Debug logging under one fixed tag, switched on and off by a static flag, plus two helpers that
 * format activity and ticket collections as multi-line text. The helpers build their text whether
 * or not logging is on, so callers usually pass the result to log().
 */
package com.milavan.wireless.sdk.router.util;

import android.app.Activity;
import android.util.Log;

import com.milavan.wireless.sdk.router.ticket.RouteCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogUtil {
    /**
     * Static boolean, so it starts false and nothing is written until openLog() is called; it is
     * shared process-wide.
     */
    private static boolean enable;//默认不进行调试输出
    private static final String TAG = "RouterLog";

    public static void openLog() {
        LogUtil.enable = true;
    }

    public static void closeLog() {
        LogUtil.enable = false;
    }

    /**
     * When disabled the message is dropped before reaching Log.d; the caller still pays for
     * building the string.
     */
    public static void log(String msg){
        if (!enable) return;
        Log.d(TAG, msg);
    }

    /**
     * With two activities the text starts "[activity count = 2 ]" and then has one line per entry
     * holding its index, the activity and its intent extras. A null list counts as 0. Any
     * exception is caught and whatever text was built so far is returned.
     */
    public static String logActivityStackInfo(List<Activity> activityList){
        StringBuilder _sb = new StringBuilder();

        try {

            int _count = activityList != null ? activityList.size() : 0;
            _sb.append("[activity count = " + _count + " ]");

            if (_count > 0){
                Activity _a = null;

                for(int i=0; i<_count; i++){
                    _a = activityList.get(i);
                    _sb.append("\n [ ").append(i).append(" ]");
                    _sb.append(" (activity,bundle) = ").append(_a).append(",")
                        .append(_a != null ? (_a.getIntent() != null ? _a.getIntent().getExtras() : null) : null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return _sb.toString();

    }

    public static String logTicketStackInfo(Map<String, RouteCallback> ticketStack){
        StringBuilder _sb = new StringBuilder();

        try {

            // A null map counts as 0, so only the header "[ticket count = 0 ]" is returned.
            int _count = ticketStack != null ? ticketStack.size() : 0;
            _sb.append("[ticket count = " + _count + " ]");

            if (_count > 0){
                String _ticket = null;
                RouteCallback _cb = null;
                // The keys are copied into a list so they can be walked by index; their order
                // follows the map's own iteration order.
                List<String> keySet = new ArrayList<String>(ticketStack.keySet());

                for(int i=0; i<_count; i++){
                    _ticket = keySet.get(i);
                    _cb = ticketStack.get(_ticket);
                    _sb.append("\n [ ").append(i).append(" ]");
                    _sb.append(" (ticket,callback) = ").append(_ticket).append(",").append(_cb);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return _sb.toString();

    }

    public LogUtil() {
    }

}
