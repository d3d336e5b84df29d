package com.alipay.mobile.common.lbs;

/**
 * Stand-in for the location SDK's request: the business asking, how old a cached location may be
 * (ms), whether an address is wanted, one fix or continuous, the time-out and the request rule.
 */
public class LBSLocationRequest {
    private String bizType;
    private long cacheTimeInterval;
    private boolean needAddress;
    private boolean onceLocation;
    private long timeOut;
    private int requestRule;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public long getCacheTimeInterval() {
        return cacheTimeInterval;
    }

    public void setCacheTimeInterval(long cacheTimeInterval) {
        this.cacheTimeInterval = cacheTimeInterval;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** How long to wait for a fix (ms). */
    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public int getRequestRule() {
        return requestRule;
    }

    public void setRequestRule(int requestRule) {
        this.requestRule = requestRule;
    }

    private boolean needSpeed;
    private long callbackInterval;
    private boolean isHighAccuracy;
    private java.util.Map<String, Object> extraInfo;

    public boolean isNeedSpeed() {
        return needSpeed;
    }

    public void setNeedSpeed(boolean needSpeed) {
        this.needSpeed = needSpeed;
    }

    /** For continuous location: the time between two fixes (ms). */
    public long getCallbackInterval() {
        return callbackInterval;
    }

    public void setCallbackInterval(long callbackInterval) {
        this.callbackInterval = callbackInterval;
    }

    public boolean isHighAccuracy() {
        return isHighAccuracy;
    }

    public void setIsHighAccuracy(boolean isHighAccuracy) {
        this.isHighAccuracy = isHighAccuracy;
    }

    public java.util.Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(java.util.Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    private int reGeoLevel;

    /** How detailed the address of the fix should be (4: down to the street). */
    public void setReGeoLevel(int reGeoLevel) {
        this.reGeoLevel = reGeoLevel;
    }
}
