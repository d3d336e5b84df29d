package com.milavan.wireless.octans.trail;

/**
 * Trail timing settings: gather and pack intervals in seconds.
 */
public class TrailConfig {
    private static final TrailConfig INSTANCE = new TrailConfig();

    private int gatherInterval;
    private int packInterval;

    public static TrailConfig getInstance() {
        return INSTANCE;
    }

    public int getGatherInterval() {
        return gatherInterval;
    }

    public void setGatherInterval(int seconds) {
        this.gatherInterval = seconds;
    }

    public int getPackInterval() {
        return packInterval;
    }

    public void setPackInterval(int seconds) {
        this.packInterval = seconds;
    }
}
