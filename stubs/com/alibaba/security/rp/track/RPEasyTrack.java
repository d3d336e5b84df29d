// Stand-in for the real-person SDK's tracking upload (an analytics host): writes each liveness
// record to logcat.
package com.alibaba.security.rp.track;

import android.util.Log;

import java.util.Map;

public class RPEasyTrack {
    public static void livenessTrace(Map<String, Object> record) {
        Log.d("RPEasyTrack", "liveness " + record);
    }
}
