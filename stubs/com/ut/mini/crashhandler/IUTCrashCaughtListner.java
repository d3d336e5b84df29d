package com.ut.mini.crashhandler;

import java.util.Map;

/** Stand-in for the analytics SDK's crash hook: extra fields to add to a crash report. */
public interface IUTCrashCaughtListner {
    Map<String, Object> onCrashCaught(Thread thread, Throwable ex);
}
