package com.alipay.android.phone.mobilesdk.apm.memory.base;

/**
 * One module of the HA memory monitor: it is checked on each scheduled pass while enabled, and
 * reports through ReportUtil when its resource grows past its limit.
 */
public abstract class BaseMonitor {

    /** The module name; HAMConfig.enabledModules and the module config are keyed by it. */
    public abstract String getModuleName();

    public abstract boolean isEnable();

    /** Checks the module's resource; lastCheckTime is 0 on the first pass. */
    public abstract void check(long lastCheckTime, long currentTime);
}
