package com.alipay.mobile.common.logging.util.perf;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the performance logger's event trigger: named start-up events go to the trace log (the performance upload is a host). */
public class EventTrigger {
    private static EventTrigger instance;

    public static synchronized EventTrigger getInstance(Context context) {
        if (instance == null) {
            instance = new EventTrigger();
        }
        return instance;
    }

    public void event(String name, Object params) {
        LoggerFactory.getTraceLogger().info("EventTrigger", "event " + name + " " + params);
    }
}
