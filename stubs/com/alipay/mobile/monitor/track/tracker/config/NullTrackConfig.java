package com.alipay.mobile.monitor.track.tracker.config;

/**
 * Stand-in for the tracker's configuration when no config server is there: every switch answers
 * the caller's default, the newer (8.7) tracking and stay-time modes are off, and the guide path
 * is limited to 10 KB.
 */
public class NullTrackConfig implements TrackConfig, SpmTrackerBoolConfig {
    @Override
    public SpmTrackerBoolConfig getSpmTrackerBoolConfig() {
        return this;
    }

    @Override
    public boolean queryBoolConfig(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public boolean enableVersion87() {
        return false;
    }

    @Override
    public boolean enableBizClickDelay() {
        return false;
    }

    @Override
    public boolean use87Src() {
        return false;
    }

    @Override
    public boolean use87DirectTrace() {
        return false;
    }

    @Override
    public boolean use87FullTrace() {
        return false;
    }

    @Override
    public boolean use87ExtParamsTrace() {
        return false;
    }

    @Override
    public boolean isIPVPage(String spm) {
        return false;
    }

    @Override
    public boolean newStayTimeEnable() {
        return false;
    }

    @Override
    public boolean useNewSatyTime() {
        return false;
    }

    @Override
    public boolean disableTorchGPath() {
        return false;
    }

    @Override
    public int getGPathMaxLength() {
        return 10 * 1024;
    }
}
