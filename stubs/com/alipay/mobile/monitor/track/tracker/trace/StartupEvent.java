package com.alipay.mobile.monitor.track.tracker.trace;

/** Stand-in for the behaviour tracker's app-activation record: the id of one activation. */
public class StartupEvent {
    private final String startupId;

    public StartupEvent(String startupId) {
        this.startupId = startupId;
    }

    public String getStartupId() {
        return startupId;
    }
}
