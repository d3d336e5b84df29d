/*
 * Holds one uploaded point: position, accuracy, heading, speed, timestamp, event fields, and
 * device and user identity. It is filled through setters and serialized to JSON through its
 * getters as one element of the upload list; any field that is not set keeps its default of 0 or
 * null.
 */
package com.milavan.wireless.transfer.locus.mtop;

public class PointBean implements Cloneable {

    //  操作系统
    private String system;

    /**
     * The watcher fills it from Build.VERSION.RELEASE.
     */
    private String systemVersion;

    //  设备号id
    private String deviceId;

    //  事件id
    private String eventId = null;

    //  事件描述
    private String eventDesc = null;

    //  方向
    private long direct = 0;

    //  精度
    private double accuracy = 0;

    //  经度
    private double lon = 0;

    //  GPS时间戳（毫秒）
    private long gpsTime = 0;

    //  扩展信息
    private String extendInfo = null;

    //  userid
    private String userIds = null;

    //  速度
    private long speed = 0;

    //  地理坐标
    private long coordType = 0;

    //  海拔
    private long high = 0;

    //  定位模式
    private long locationMode = 0;

    //  纬度
    private double lat = 0;

    /**
     * No-argument constructor; every field starts at its declared default.
     */
    public PointBean() {

    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getDirect() {
        return direct;
    }

    public void setDirect(long direct) {
        this.direct = direct;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getUserIds() {
        return userIds;
    }

    /**
     * Holds a bracketed list string such as [u1], whose ids are unquoted, not a JSON array.
     */
    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public long getSpeed() {
        return speed;
    }

    /**
     * Speed is stored as a long, so it keeps whole units only.
     */
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getCoordType() {
        return coordType;
    }

    /**
     * MtopWatcher passes 2 for location points; the value is uploaded as given.
     */
    public void setCoordType(long coordType) {
        this.coordType = coordType;
    }

    /**
     * The watcher's paths do not call setHigh, so its uploads carry 0 here.
     */
    public long getHigh() {
        return high;
    }

    public void setHigh(long high) {
        this.high = high;
    }

    public long getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(long locationMode) {
        this.locationMode = locationMode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    /**
     * Copies fields through Object.clone, and every field is a primitive or an immutable String,
     * so the copy shares nothing mutable. Object.clone throws only for classes that do not
     * implement Cloneable, so the null return after the catch is not reached for this class.
     */
    @Override
    protected PointBean clone() throws CloneNotSupportedException {
        PointBean bean = null;
        try {
            bean = (PointBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
