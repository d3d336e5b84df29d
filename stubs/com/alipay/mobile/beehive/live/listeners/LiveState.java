package com.alipay.mobile.beehive.live.listeners;

/** Stand-in for the live SDK's push state codes. */
public class LiveState {
    public static final int STATE_PREPARED = 1001;
    public static final int STATE_START = 1002;
    public static final int STATE_FINISH = 1003;
    public static final int STATE_CANCEL = 1004;
    public static final int STATE_RETRY_START = 1005;
    public static final int STATE_RETRY_END = 1006;
    public static final int STATE_NET_CONGESTION_START = 1007;
    public static final int STATE_NET_CONGESTION_END = 1008;
    public static final int STATE_CAMERA_OPEN = 1009;
    public static final int STATE_MIC_OPEN = 1010;
}
