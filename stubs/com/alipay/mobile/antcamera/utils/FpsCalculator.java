package com.alipay.mobile.antcamera.utils;

import android.os.SystemClock;

/** Stand-in for the camera library's frame-rate meter: counts preview frames over each second. */
public class FpsCalculator {
    private long windowStart = SystemClock.elapsedRealtime();
    private int frames;
    private float fps;

    public synchronized void countFrame() {
        frames++;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - windowStart;
        if (elapsed >= 1000) {
            fps = frames * 1000f / elapsed;
            frames = 0;
            windowStart = now;
        }
    }
}
