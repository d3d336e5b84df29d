package com.alipay.mobile.monitor.track;

/** Stand-in for the mPaaS monitor's auto-tracking constants. */
public class TrackAutoHelper {
    public static final String AUTO_TRACK_TYPE = "auto";
}
