package com.alipay.mobile.common.lbs;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.io.Serializable;

/**
 * Stand-in for the location SDK's location record: coordinates, accuracy, speed, times, the
 * business that asked for it and the reverse-geocode result with its level.
 */
public class LBSLocation implements Serializable {
    private double latitude;
    private double longitude;
    private float accuracy;
    private float speed;
    private long locationtime;
    private long localTime;
    private String bizType;
    private int reGeocodeLevel;
    private ReGeocodeResult reGeocodeResult;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** When the location was fixed (ms since the epoch). */
    public long getLocationtime() {
        return locationtime;
    }

    public void setLocationtime(long locationtime) {
        this.locationtime = locationtime;
    }

    /** When this device received the location (ms since the epoch). */
    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getReGeocodeLevel() {
        return reGeocodeLevel;
    }

    public void setReGeocodeLevel(int reGeocodeLevel) {
        this.reGeocodeLevel = reGeocodeLevel;
    }

    public ReGeocodeResult getReGeocodeResult() {
        return reGeocodeResult;
    }

    public void setReGeocodeResult(ReGeocodeResult reGeocodeResult) {
        this.reGeocodeResult = reGeocodeResult;
    }
}
