package com.alipay.mobile.common.logging.strategy;

/**
 * The log switches that the log server's global config sets. That server is a host this build
 * does not have, so no config arrives and each switch stays at its off state.
 */
public class GlobalLogConfigService {
    private static final GlobalLogConfigService INSTANCE = new GlobalLogConfigService();

    public static GlobalLogConfigService getInstance() {
        return INSTANCE;
    }

    /** Whether the business types of one group are uploaded merged. */
    public boolean enableMergeUpload() {
        return false;
    }
}
