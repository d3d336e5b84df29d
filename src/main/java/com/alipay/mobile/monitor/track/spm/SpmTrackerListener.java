package com.alipay.mobile.monitor.track.spm;

import java.util.Map;

/** Hears page starts and ends of the spm tracker (the second-generation auto tracker). */
public interface SpmTrackerListener {
    void startSpmPage(String pageKey, String spm, Map<String, String> params);

    void endSpmPage(Object page, String spm, Map<String, String> params);

    boolean isEnable();
}
