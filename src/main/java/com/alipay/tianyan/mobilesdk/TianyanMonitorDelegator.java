package com.alipay.tianyan.mobilesdk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the delegates that are told when the app goes to foreground or background.
 */
public final class TianyanMonitorDelegator {

    public interface ClientAutoEventDelegate {
        Object onMonitorForeground(String monitorType, Context topActivity, String bizData, long timestamp);

        Object onMonitorBackground(String monitorType, Context topActivity, String bizData, long timestamp);
    }

    private static final Map<String, ClientAutoEventDelegate> sClientAutoEventDelegates =
            new ConcurrentHashMap<String, ClientAutoEventDelegate>();

    private TianyanMonitorDelegator() {
    }

    /** Registers the delegate under its name, in place of an earlier one of that name. */
    public static void putClientAutoEventDelegate(String name, ClientAutoEventDelegate delegate) {
        if (name != null && delegate != null) {
            sClientAutoEventDelegates.put(name, delegate);
        }
    }
}
