package com.antfin.cube.platform.common;

/** Stand-in for the native cube render engine's timing of one step: where it ran, how long, and when it ended. */
public class CKPerformance {
    private final String appInstanceId;
    private final String pageInstanceId;
    private final long timeCost;
    private final long lastTimeMillion;

    public CKPerformance(String appInstanceId, String pageInstanceId, long timeCost, long lastTimeMillion) {
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = pageInstanceId;
        this.timeCost = timeCost;
        this.lastTimeMillion = lastTimeMillion;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }

    public long getTimeCost() {
        return timeCost;
    }

    /** When the step ended, in ms. */
    public long getLastTimeMillion() {
        return lastTimeMillion;
    }
}
