package com.milavan.sdk.config.center.bean;

import android.content.Context;

import com.milavan.sdk.config.center.SharePreferenceHelper;

/**
 * When a config entry applies, parsed by fastjson with its BizData: a time window in epoch
 * milliseconds (a negative bound leaves that side open), and a per-user limit on how often the
 * entry may be activated ("times", negative = no limit) and how long must pass between two
 * activations ("interval" in milliseconds, negative = none). Activations are counted by
 * OperationConfigHelper.activeOperationConfig.
 */
public class Strategy {
    public long start = -1;
    public long end = -1;
    public int times = -1;
    public long interval = -1;
    /** Whether the splash countdown is hidden (read by WelcomeActivity). */
    public boolean hideJump;

    public boolean isHideJump() {
        return hideJump;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * True when now lies in the window and the user's activations of this key are within the
     * limits. Once the window has closed, the key's stored counters are dropped.
     */
    public boolean isHit(Context context, String key) {
        long now = System.currentTimeMillis();
        SharePreferenceHelper helper = SharePreferenceHelper.getInstance(context);
        if (start >= 0 && now < start) {
            return false;
        }
        if (end >= 0 && now > end) {
            helper.removeExpiredData(key);
            return false;
        }
        if (times >= 0 && helper.getActivedTimes(key) >= times) {
            return false;
        }
        if (interval >= 0 && now - helper.getLastActivedTime(key) < interval) {
            return false;
        }
        return true;
    }
}
