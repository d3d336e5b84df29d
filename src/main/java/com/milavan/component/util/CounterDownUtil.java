/*
 * Keeps a server clock that the singleton's CNTimer task moves forward by 1000 ms on each run once
 * it is set. Until a positive time has been set, getServerTime returns the device clock.
 */
package com.milavan.component.util;

import com.milavan.component.hooks.CNTimer;

import java.util.TimerTask;

public class CounterDownUtil extends TimerTask {

    static CounterDownUtil instance = new CounterDownUtil();

    private CounterDownUtil() {
        CNTimer.schedule(1000, this);
    }

    private long systemTime = -1;

    @Override
    public void run() {
        if (systemTime > 0) {
            systemTime += 1000;
        }
    }

    public static CounterDownUtil getInstance() {
        return instance;
    }

    public long getServerTime() {
        return systemTime <= 0 ? System.currentTimeMillis() : systemTime;
    }

    public void setSystemTime(long systemTime) {
        // Zero and negative values are ignored, so the clock cannot be switched back to device
        // time.
        if (systemTime > 0) {
            this.systemTime = systemTime;
        }
    }
}
