package com.ut.mini.internal;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's internal settings (upload hosts, real-time debug). Nothing is
 * uploaded in this build; the values are kept so they can be read back.
 */
public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();
    private String host;
    private int port;
    private Map<String, String> realTimeDebug;

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void setHost4Https(Context context, String host) {
        this.host = host;
    }

    public void setHostPort4Tnet(Context context, String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void turnOnRealTimeDebug(Map<String, String> params) {
        this.realTimeDebug = params;
    }

    public String getHost() {
        return host;
    }
}
