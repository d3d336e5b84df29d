/*
 * Plain tuning values for behavior detection. fastjson serializes them through these getters and
 * setters when BehaviorConfig stores and loads them, and AltitudeDetector reads the speed,
 * state-change and record-limit values.
 */
package com.milavan.hunter.behavior.config;

public class BehaviorParams {
    private int recallTime; // 回调时长
    /**
     * Caps the samples kept per tracked segment in AltitudeDetector and also bounds its history of
     * base altitudes.
     */
    private int trackRecordLimit;// 数量
    private int driverSpeedThreshold;// 速度阀值，大于这个认为在行驶
    /**
     * A counter must exceed this, so the default of 5 means a sixth consecutive sample switches
     * state.
     */
    private int stateChangeThreshold;// 状态变化阀值
    private int heightStairMin;// 最小爬楼高度
    private int cacheOutTime; // 缓存有效期

    public int getRecallTime() {
        return recallTime;
    }

    public int getTrackRecordLimit() {
        return trackRecordLimit;
    }

    public int getDriverSpeedThreshold() {
        return driverSpeedThreshold;
    }

    public int getStateChangeThreshold() {
        return stateChangeThreshold;
    }

    public int getHeightStairMin() {
        return heightStairMin;
    }

    public int getCacheOutTime() {
        return cacheOutTime;
    }

    public void setRecallTime(int recallTime) {
        this.recallTime = recallTime;
    }

    public void setTrackRecordLimit(int trackRecordLimit) {
        this.trackRecordLimit = trackRecordLimit;
    }

    public void setDriverSpeedThreshold(int driverSpeedThreshold) {
        this.driverSpeedThreshold = driverSpeedThreshold;
    }

    public void setStateChangeThreshold(int stateChangeThreshold) {
        this.stateChangeThreshold = stateChangeThreshold;
    }

    public void setHeightStairMin(int heightStairMin) {
        this.heightStairMin = heightStairMin;
    }

    public void setCacheOutTime(int cacheOutTime) {
        this.cacheOutTime = cacheOutTime;
    }
}
