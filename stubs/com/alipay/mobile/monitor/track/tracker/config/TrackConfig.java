package com.alipay.mobile.monitor.track.tracker.config;

/**
 * Stand-in for the behaviour tracker's configuration (the SDK reads it from the config server):
 * its switches and the limit of the guide path's length.
 */
public interface TrackConfig {
    SpmTrackerBoolConfig getSpmTrackerBoolConfig();

    boolean queryBoolConfig(String key, boolean defaultValue);

    boolean enableVersion87();

    boolean enableBizClickDelay();

    boolean use87Src();

    boolean use87DirectTrace();

    boolean use87FullTrace();

    boolean use87ExtParamsTrace();

    boolean isIPVPage(String spm);

    boolean newStayTimeEnable();

    boolean useNewSatyTime();

    boolean disableTorchGPath();

    int getGPathMaxLength();
}
