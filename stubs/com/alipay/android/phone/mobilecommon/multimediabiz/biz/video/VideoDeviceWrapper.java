package com.alipay.android.phone.mobilecommon.multimediabiz.biz.video;

/**
 * Stand-in for the media module's device capabilities for video. With no device list from the
 * config server the defaults hold: beauty goes through the falcon-looks renderer.
 */
public class VideoDeviceWrapper {
    private static final BeautyConfig BEAUTY_CONFIG = new BeautyConfig();

    public static BeautyConfig getBeautyConfig() {
        return BEAUTY_CONFIG;
    }

    /** Which beauty engine the device uses. */
    public static class BeautyConfig {
        public boolean isFalconBeauty() {
            return true;
        }
    }
}
