/*
 * Holds the settings for a location session: the track interval, the location mode, whether to
 * resolve an address and whether network location caching is on. It crosses processes as a
 * Parcelable that writes the fields in declaration order, with each boolean as a single byte.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationParams implements Parcelable {
    //位置轨迹存储间隔
    private int trackInterval;
    //位置获取模式
    private LocationMode locationMode;
    //是否需要解析请求地址
    private boolean needAddress;
    //是否开启网络定位缓存功能
    private boolean locationCacheEnable;

    public LocationParams() {
    }

    public int getTrackInterval() {
        return trackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trackInterval);
        // The mode is written as its ordinal, with -1 for null. High_Accuracy, for example, goes
        // out as 1, so reordering the LocationMode constants changes which mode a reader gets.
        dest.writeInt(locationMode == null ? -1 : locationMode.ordinal());
        dest.writeByte((byte) (needAddress ? 1 : 0));
        dest.writeByte((byte) (locationCacheEnable ? 1 : 0));
    }

    protected LocationParams(Parcel in) {
        trackInterval = in.readInt();
        int tmpLocationMode = in.readInt();
        // -1 restores null. Any other value indexes values() directly, so the writer and the
        // reader need the same LocationMode order.
        locationMode = tmpLocationMode == -1 ? null : LocationMode.values()[tmpLocationMode];
        needAddress = in.readByte() != 0;
        locationCacheEnable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationParams> CREATOR = new Creator<LocationParams>() {
        @Override
        public LocationParams createFromParcel(Parcel in) {
            return new LocationParams(in);
        }

        @Override
        public LocationParams[] newArray(int size) {
            return new LocationParams[size];
        }
    };
}
