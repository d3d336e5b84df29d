package com.alibaba.ariver.resource.runtime;

/**
 * Stand-in for the mini-app container's runtime check result: whether the runtime may be used,
 * whether the app must degrade, the reason code, and extra info (a rewritten URL).
 */
public class RuntimeCheckResult {
    private final boolean enabled;
    private final boolean needDegrade;
    private final String degradeReason;
    private final String extendInfo;

    public RuntimeCheckResult(boolean enabled) {
        this(enabled, !enabled, null, null);
    }

    public RuntimeCheckResult(boolean enabled, boolean needDegrade, String degradeReason) {
        this(enabled, needDegrade, degradeReason, null);
    }

    public RuntimeCheckResult(boolean enabled, boolean needDegrade, String degradeReason, String extendInfo) {
        this.enabled = enabled;
        this.needDegrade = needDegrade;
        this.degradeReason = degradeReason;
        this.extendInfo = extendInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNeedDegrade() {
        return needDegrade;
    }

    public String getDegradeReason() {
        return degradeReason;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    @Override
    public String toString() {
        return "RuntimeCheckResult{enabled=" + enabled + ", needDegrade=" + needDegrade
                + ", degradeReason=" + degradeReason + "}";
    }
}
