package com.alipay.android.phone.mobilecommon.multimediabiz.biz.config;

/**
 * Stand-in for the media module's config manager. With no config server each switch keeps its
 * default.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final OptConfigItem optConfigItem = new OptConfigItem();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public OptConfigItem getOptConfigItem() {
        return optConfigItem;
    }

    /** The optimisation switches. */
    public static class OptConfigItem {
        /** Recorded video is cut to the encoder's 16:9 frame (on by default). */
        public boolean videoRecordCutOtp() {
            return true;
        }
    }
}
