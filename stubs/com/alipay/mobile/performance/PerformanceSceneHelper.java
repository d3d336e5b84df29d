package com.alipay.mobile.performance;

/** Stand-in for the mPaaS performance scene monitor (a host service): checks record nothing. */
public class PerformanceSceneHelper {
    private static final PerformanceSceneHelper INSTANCE = new PerformanceSceneHelper();

    public static PerformanceSceneHelper getInstance() {
        return INSTANCE;
    }

    public void cyclicScenceCheck() {
    }
}
