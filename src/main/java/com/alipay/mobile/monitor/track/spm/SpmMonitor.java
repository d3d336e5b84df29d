package com.alipay.mobile.monitor.track.spm;

import java.lang.ref.WeakReference;

/** Holds the page the spm tracker started last (weakly, so a closed page can go). */
public class SpmMonitor {
    public static final SpmMonitor INTANCE = new SpmMonitor();

    private WeakReference<Object> mTopPage;

    private SpmMonitor() {
    }

    public void setmTopPage(Object page) {
        mTopPage = page == null ? null : new WeakReference<Object>(page);
    }
}
