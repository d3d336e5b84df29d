package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Locus init parameters.
 *
 */
public class LocusParams implements Parcelable {

    /**
     * Bounds used to clamp maxCacheLocationAmount on read. For example, a stored 5 reads as 10,
     * and 500 reads as 200.
     */
    public final static long MIN_CACHEAMOUNT = 10;
    public final static long MAX_CACHEAMOUNT = 200;
    /**
     * 默认传输方式
     */
    public static final String TYPE_AUTO = "private_auto";
    /**
     * 通过ACCS进行传输
     */
    public static final String TYPE_ACCS = "private_accs";
    /**
     * 通过CDSS传输定位点
     */
    public static final String TYPE_CDSS = "private_cdss";
    /**
     * 通过MTOP传输定位点
     */
    public static final String TYPE_MTOP = "private_mtop";
    /**
     * Rebuilds instances through the Parcel constructor, whose read order must mirror
     * writeToParcel.
     */
    public static final Parcelable.Creator<LocusParams> CREATOR = new Parcelable.Creator<LocusParams>() {
        @Override
        public LocusParams createFromParcel(Parcel source) {
            return new LocusParams(source);
        }

        @Override
        public LocusParams[] newArray(int size) {
            return new LocusParams[size];
        }
    };
    //是否开启定位 默认开启
    private boolean openLocation = true;
    private boolean openNotificationKeepAlive = true;
    /**
     * 是否显示上报message
     * true 显示 false 不显示
     */
    private boolean displayReportMessage = true;
    /**
     * 最大缓存定位点个数 取值限制在MIN_CACHEAMOUNT和MAX_CACHEAMOUNT之间
     */
    private long maxCacheLocationAmount;
    /**
     * 是否使用服务器配置 已作废
     */
    private boolean userServerConfig;
    /**
     * 采集定位时间间隔
     */
    private int trackInterval;
    /**
     * 上传定位时间间隔
     */
    private int reportInterval;
    /**
     * 定位点传输方式 取值为TYPE_AUTO、TYPE_ACCS、TYPE_CDSS、TYPE_MTOP
     */
    private String transferType;

    /**
     * 定位点精度过滤
     */
    private int distanceFilter;

    /**
     * 最小位移过滤
     */
    private int minDistanceFilter;
     /**
     * 最大位移过滤
     */
    private int maxDistanceFilter;

    /**
     * 是否过滤重复点
     * true 过滤
     * false 不过滤
     */
    private boolean filterRepetition = true;

    /**
     * Defaults to off.
     */
    private boolean lowPowerMode = false;

    /**
     * Copied into LocusConfig on its own by Locus.init.
     */
    private boolean autoWakeup = false;
    /**
     * 是否开启gps定位的同时wifi定位
     */
    private boolean gpsLocationWithWifi = false;
    /**
     * 上班开始时间 格式为HH:mm
     */
    private String workStartTime = "00:00";
    /**
     * 上班结束时间 格式为HH:mm
     */
    private String workEndTime = "24:00";

    /**
     * 是否需要记录app的行为记录 默认不需要
     */
    private boolean needRecoder = false;

    /**
     * 设置能报的最大的时间 -1表示未设置
     */
    private long makeUpMaxTime = -1;

    /**
     * 是否开启sensor计步
     */
    private boolean openSensor = false;

    /**
     * 定位点精度过滤值
     */
    private float filterRepAcc = 0;

    /**
     * 开启后台音乐的开关
     */
    private boolean backgroundMusicEnable = false;

    /**
     * 可以传不同的deviceId
     * 默认为xxxxxxxxxxxxx
     */
    private String deviceId = "xxxxxxxxxxxxx";

    public LocusParams() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A mismatch shifts every
     * later value. Fields that are not read keep their declared defaults.
     */
    protected LocusParams(Parcel in) {
        this.openLocation = in.readByte() != 0;
        this.openNotificationKeepAlive = in.readByte() != 0;
        this.displayReportMessage = in.readByte() != 0;
        this.maxCacheLocationAmount = in.readLong();
        this.userServerConfig = in.readByte() != 0;
        this.trackInterval = in.readInt();
        this.reportInterval = in.readInt();
        this.transferType = in.readString();
        this.distanceFilter = in.readInt();
        this.filterRepetition = in.readByte() != 0;
        this.gpsLocationWithWifi = in.readByte() != 0;
        this.workStartTime = in.readString();
        this.workEndTime = in.readString();
        this.needRecoder = in.readByte() != 0;
        this.makeUpMaxTime = in.readLong();
        this.openSensor = in.readByte() != 0;
        this.filterRepAcc = in.readFloat();
        this.lowPowerMode = in.readByte() != 0;
        this.autoWakeup = in.readByte() != 0;
        this.minDistanceFilter = in.readInt();
        this.maxDistanceFilter = in.readInt();
        this.deviceId = in.readString();
        this.backgroundMusicEnable = in.readByte() != 0;
    }

    public float getFilterRepAcc() {
        return filterRepAcc;
    }

    public void setFilterRepAcc(float filterRepAcc) {
        this.filterRepAcc = filterRepAcc;
    }

    public boolean isBackgroundMusicEnable() {
        return backgroundMusicEnable;
    }

    public void setBackgroundMusicEnable(boolean backgroundMusicEnable) {
        this.backgroundMusicEnable = backgroundMusicEnable;
    }

    public boolean isOpenSensor() {

        return openSensor;
    }

    public void setOpenSensor(boolean openSensor) {
        this.openSensor = openSensor;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isOpenLocation() {
        return openLocation;
    }

    public void setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
    }

    public boolean isOpenNotificationKeepAlive() {
        return openNotificationKeepAlive;
    }

    public void setOpenNotificationKeepAlive(boolean openNotificationKeepAlive) {
        this.openNotificationKeepAlive = openNotificationKeepAlive;
    }

    /**
     * Clamps on read, not on write, so the raw stored value may lie outside the range. The unset
     * default 0 reads as MIN_CACHEAMOUNT.
     */
    public long getMaxCacheLocationAmount() {
        if (this.maxCacheLocationAmount < MIN_CACHEAMOUNT) {
            return MIN_CACHEAMOUNT;
        } else if (this.maxCacheLocationAmount > MAX_CACHEAMOUNT) {
            return MAX_CACHEAMOUNT;
        }
        return maxCacheLocationAmount;
    }

    /**
     * Accepts any value. The range is enforced only by the getter.
     */
    public void setMaxCacheLocationAmount(long maxCacheLocationAmount) {
        this.maxCacheLocationAmount = maxCacheLocationAmount;
    }

    @Deprecated
    public boolean isUserServerConfig() {
        return userServerConfig;
    }

    @Deprecated
    public void setUserServerConfig(boolean userServerConfig) {
        this.userServerConfig = userServerConfig;
    }

    public boolean isDisplayReportMessage() {
        return displayReportMessage;
    }

    public void setDisplayReportMessage(boolean displayReportMessage) {
        this.displayReportMessage = displayReportMessage;
    }

    public boolean isLowPowerMode() {
        return lowPowerMode;
    }

    public void setLowPowerMode(boolean lowPowerMode) {
        this.lowPowerMode = lowPowerMode;
    }

    public int getTrackInterval() {
        return trackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getTransferType() {
        return transferType;
    }

    /**
     * 精度过滤
     *
     * @param accuracyFilter
     */
    public void setAccuracyFilter(int accuracyFilter) {
        // The accuracy filter is kept in the field named distanceFilter, and that is the field
        // parceled.
        this.distanceFilter = accuracyFilter;
    }

    public int getAccuracyFilter() {
        return distanceFilter;
    }

    /**
     * 设置过滤距离
     *
     * @param minDistanceFilter
     */
    public void setMinDistanceFilter(int minDistanceFilter) {
        this.minDistanceFilter = minDistanceFilter;
    }

    /**
     * 获取过滤距离
     */
    public int getMinDistanceFilter() {
        return minDistanceFilter;
    }

    public void setMaxDistanceFilter(int maxDistanceFilter) {
        this.maxDistanceFilter = maxDistanceFilter;
    }

    public int getMaxDistanceFilter() {
        return maxDistanceFilter;
    }

    public boolean isFilterRepetition() {
        return filterRepetition;
    }

    public void setFilterRepetition(boolean filterRepetition) {
        this.filterRepetition = filterRepetition;
    }

    public void setGpsLocationWithWifi(boolean gpsLocationWithWifi) {
        this.gpsLocationWithWifi = gpsLocationWithWifi;
    }

    public boolean isGpsLocationWithWifi() {
        return gpsLocationWithWifi;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public boolean isNeedRecoder() {
        return needRecoder;
    }

    public void setNeedRecoder(boolean needRecoder) {
        this.needRecoder = needRecoder;
    }

    public boolean isAutoWakeup() {
        return autoWakeup;
    }

    public void setAutoWakeup(boolean autoWakeup) {
        this.autoWakeup = autoWakeup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as one byte each, 1 or 0. Any new parceled field must be added here and
     * in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(openLocation ? (byte) 1 : (byte) 0);
        dest.writeByte(openNotificationKeepAlive ? (byte) 1 : (byte) 0);
        dest.writeByte(displayReportMessage ? (byte) 1 : (byte) 0);
        // Writes the raw field, not the clamped getter value, so an out-of-range amount survives a
        // round trip unchanged.
        dest.writeLong(maxCacheLocationAmount);
        dest.writeByte(userServerConfig ? (byte) 1 : (byte) 0);
        dest.writeInt(trackInterval);
        dest.writeInt(reportInterval);
        dest.writeString(transferType);
        dest.writeInt(distanceFilter);
        dest.writeByte(filterRepetition ? (byte) 1 : (byte) 0);
        dest.writeByte(gpsLocationWithWifi ? (byte) 1 : (byte) 0);
        dest.writeString(workStartTime);
        dest.writeString(workEndTime);
        dest.writeByte(needRecoder ? (byte) 1 : (byte) 0);
        // -1 means unset. It is carried through the parcel as is.
        dest.writeLong(makeUpMaxTime);
        dest.writeByte(openSensor ? (byte) 1 : (byte) 0);
        dest.writeFloat(filterRepAcc);
        dest.writeByte(lowPowerMode ? (byte) 1 : (byte) 0);
        dest.writeByte(autoWakeup ? (byte) 1 : (byte) 0);
        dest.writeInt(minDistanceFilter);
        dest.writeInt(maxDistanceFilter);
        dest.writeString(deviceId);
        dest.writeByte(backgroundMusicEnable ? (byte) 1 : (byte) 0);
    }

    public long getMakeUpMaxTime() {
        return makeUpMaxTime;
    }

    public void setMakeUpMaxTime(long makeUpMaxTime) {
        this.makeUpMaxTime = makeUpMaxTime;
    }


}
