package com.alipay.mobile.h5container.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the H5Flag of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public class H5Flag {
    /** Whether the web kernel has finished starting. */
    public static volatile boolean ucReady;
    public static volatile boolean initUcNormal;
    public static volatile int ucPreloadStatus;
    public static volatile int ucPreloadStatusLast;
    public static volatile long lastTouchTime;
    /** Start-up step name to the elapsed real time it finished at. */
    public static final Map<String, Long> eventTrackerStubMap = new ConcurrentHashMap<>();
}
