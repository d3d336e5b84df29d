package com.antfin.cube.platform.handler;

import android.content.Context;

/** Stand-in for the cube render engine's log hook (the native engine is a host not in this build). */
public interface ICKLogHandler {
    void log(Context context, int level, String tag, String content, Throwable throwable);

    void jsLog(Context context, String content);
}
