package com.milavan.foundation.bean;

import com.milavan.foundation.base.ITimerRefresh;
import com.milavan.foundation.util.TimeUtil;

/**
 * The time window of an order (start/end in ms) with the text and state that
 * TimeUtil.refreshTimerData derives from it on each timer tick.
 */
public class TimeData implements ITimerRefresh {
    /** Minutes before the end from which the text turns into a countdown. */
    public static final int ATTENTION_MINUTES = 60;

    public long start;
    public long end;
    public String text;
    public int state;

    public TimeData() {
    }

    public TimeData(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Recomputes text and state for the given server time; true when either changed.
     */
    @Override
    public boolean onTimerRefresh(long time) {
        String oldText = text;
        int oldState = state;
        TimeUtil.refreshTimerData(this, time, ATTENTION_MINUTES);
        return oldState != state || (text == null ? oldText != null : !text.equals(oldText));
    }
}
