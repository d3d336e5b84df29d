package com.alipay.android.phone.mobilesdk.monitor.ueo.highavail;

/**
 * Stand-in for the UEO high-availability config, which the monitor SDK takes from the config server
 * (a host not in this project): with no server it is off, picks no report and sets no flag.
 */
public class ConfigManager {
    public boolean isDisabled() {
        return true;
    }

    /** Whether reports of this business and sub name get the UEO treatment. */
    public boolean shouldReport(String bizName, String subName) {
        return false;
    }

    public boolean isFlagEnabled() {
        return false;
    }
}
