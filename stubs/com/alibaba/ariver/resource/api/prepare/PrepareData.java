package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

/** Stand-in for the mini-app container's record of one prepare run: its times and extra data. */
public class PrepareData {
    private final Bundle data = new Bundle();
    private long beginTime = android.os.SystemClock.elapsedRealtime();
    private long endTime;

    public Bundle getData() {
        return data;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
