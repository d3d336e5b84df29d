package com.alipay.mobile.antcube.componment;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the cube engine's component event helper. The engine that would dispatch the event
 * to the card's script is a host not in this build, so each event is written to the log.
 */
public class AntComponentHelper {
    public static void fireEvent(String eventName, Map<String, Object> componentData,
                                 Map<String, Object> target, Map<String, Object> data) {
        Log.d("AntComponentHelper", "event " + eventName + " target=" + target + " data=" + data);
    }
}
