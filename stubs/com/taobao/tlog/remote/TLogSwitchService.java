package com.taobao.tlog.remote;

import android.app.Application;

/**
 * Stand-in for the file log SDK's remote switch, which lets a server turn log collection on and
 * pull log files. There is no such server in this build, so it listens to nothing.
 */
public class TLogSwitchService {
    public static void init(Application application) {
    }

    public static void init(android.content.Context context) {
    }
}
