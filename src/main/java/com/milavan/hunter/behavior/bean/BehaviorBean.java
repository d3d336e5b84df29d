/*
 * Holds one location and motion sample (position, altitude, accuracy, speed, place names, location
 * type, motion state, step count and a trigger time) behind plain getters and setters.
 * MathInfer.inferAbnormal writes the abnormal flag on each sample of a list.
 * AltitudeDetector.detect reads the location type, speed, altitude and that flag.
 * MathInfer.inferConfidence counts the samples whose motion state is RUN.
 */
package com.milavan.hunter.behavior.bean;

public class BehaviorBean {

    /**
     * MathInfer.inferAbnormal flags the sample when this or the latitude is below 0.1, so a zero
     * fix counts as abnormal.
     */
    private double longitude;// 经度
    private double latitude;// 纬度
    private double altitude;// 海拔高度
    private float accuracy;// 精度大小
    private String poiName;// poi名称
    private String aoiName;// aoi名称
    /**
     * AltitudeDetector compares this against the configured driver speed threshold with a strict
     * greater-than.
     */
    private float speed;// 速度
    private String octansDesc;// 八卦整体描述
    /**
     * AltitudeDetector only accepts types 1, 5 and 6, and MathInfer also flags a sample whose type
     * jumps far more than the list's average step.
     */
    private int locType;// 定位方式
    private MotionState motionState;// 描述运动状态
    private boolean isAbnormalByInfer;// 推测是否异常
    private long triggerTime;// 触发时间
    private int stepCount;// 步数

    public BehaviorBean() {

    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public float getSpeed() {
        return speed;
    }

    public String getOctansDesc() {
        return octansDesc;
    }

    public int getLocType() {
        return locType;
    }

    public MotionState getMotionState() {
        return motionState;
    }

    public boolean isAbnormalByInfer() {
        return isAbnormalByInfer;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setOctansDesc(String octansDesc) {
        this.octansDesc = octansDesc;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setMotionState(MotionState motionState) {
        this.motionState = motionState;
    }

    public void setAbnormalByInfer(boolean abnormalByInfer) {
        isAbnormalByInfer = abnormalByInfer;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}
