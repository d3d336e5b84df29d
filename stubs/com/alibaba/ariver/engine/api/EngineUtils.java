package com.alibaba.ariver.engine.api;

import android.util.Log;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the mini-app engine's helpers that push events to a page. The JS engine that would
 * receive them is a host not in this build, so each event is written to the log.
 */
public class EngineUtils {
    private static final String TAG = "EngineUtils";

    public static void sendPushWorkMessage(Render render, String event, JSONObject data, SendToWorkerCallback callback) {
        Log.d(TAG, "push to " + render + ": " + event + " " + data);
    }

    public static void sendToRender(Render render, String event, JSONObject data, SendToWorkerCallback callback) {
        Log.d(TAG, "send to " + render + ": " + event + " " + data);
    }

    /** The suffix the container adds to a worker's user agent: the kernel's name and version. */
    public static String getUserAgentSuffix() {
        return "AriverEngine/1.0";
    }
}
