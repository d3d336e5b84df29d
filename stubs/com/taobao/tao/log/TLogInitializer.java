package com.taobao.tao.log;

/** Stand-in for the file log SDK's set-up: debug mode and the lowest level that is logged. */
public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    private volatile boolean debugMode;
    private volatile int minPriority = android.util.Log.VERBOSE;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /** Takes a level name: VERBOSE, DEBUG, INFO, WARN, ERROR or NONE. */
    public void updateLogLevel(String level) {
        if ("DEBUG".equalsIgnoreCase(level)) {
            minPriority = android.util.Log.DEBUG;
        } else if ("INFO".equalsIgnoreCase(level)) {
            minPriority = android.util.Log.INFO;
        } else if ("WARN".equalsIgnoreCase(level)) {
            minPriority = android.util.Log.WARN;
        } else if ("ERROR".equalsIgnoreCase(level)) {
            minPriority = android.util.Log.ERROR;
        } else if ("NONE".equalsIgnoreCase(level)) {
            minPriority = Integer.MAX_VALUE;
        } else {
            minPriority = android.util.Log.VERBOSE;
        }
    }

    boolean isLoggable(int priority) {
        return priority >= minPriority;
    }
}
