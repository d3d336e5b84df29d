package com.alipay.mobile.framework.pipeline.analysis;

/** Switches the analysis of pipeline runnables on and off for the whole process. */
public class AnalysedRunnableManager {
    private static volatile boolean working;

    public static void startWorking() {
        working = true;
    }

    public static void stopWorking() {
        working = false;
    }

    public static boolean isWorking() {
        return working;
    }
}
