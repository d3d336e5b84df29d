package com.alipay.android.phone.mobilesdk.apm.memory.guard;

/**
 * The "CloseGuardLeakConfig" switch read from the client config as JSON: whether leaked
 * closables are detected, the sampling rate (of 100000) and how many leaks are reported.
 */
public class CloseGuardConfig {
    public boolean enabled;
    public int samplingRate;
    public int maxReportCount;
}
