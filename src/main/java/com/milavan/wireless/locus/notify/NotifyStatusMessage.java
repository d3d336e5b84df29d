package com.milavan.wireless.locus.notify;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知栏消息
 *
 */

public class NotifyStatusMessage implements Parcelable {

    private boolean startTrack;             //是否开始采集
    private boolean locationInit;           //是否开始定位
    private boolean locationStatus;         //是否成功
    private long locationTime;             //最后定位时间
    private String locationError;           //定位异常
    private boolean reportInit;             //是否开始上报
    private boolean reportStatus;           //是否成功
    private long reportTime;               //最后上报时间
    private String reportError;             //上报异常

    public NotifyStatusMessage(){
        this.startTrack = false;
        this.locationInit = false;
        this.locationStatus = false;
        this.locationTime = System.currentTimeMillis();
        this.locationError = "";
        this.reportInit = false;
        this.reportStatus = false;
        this.reportTime = System.currentTimeMillis();
        this.reportError = "";
    }

    public boolean isStartTrack() {
        return startTrack;
    }

    public void setStartTrack(boolean startTrack) {
        this.startTrack = startTrack;
    }

    public boolean isLocationInit() {
        return locationInit;
    }

    public void setLocationInit(boolean locationInit) {
        this.locationInit = locationInit;
    }

    public boolean isLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(boolean locationStatus) {
        this.locationStatus = locationStatus;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public String getLocationError() {
        return locationError;
    }

    public void setLocationError(String locationError) {
        this.locationError = locationError;
    }

    public boolean isReportInit() {
        return reportInit;
    }

    public void setReportInit(boolean reportInit) {
        this.reportInit = reportInit;
    }

    public boolean isReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(boolean reportStatus) {
        this.reportStatus = reportStatus;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getReportError() {
        return reportError;
    }

    public void setReportError(String reportError) {
        this.reportError = reportError;
    }

    protected NotifyStatusMessage(Parcel in) {
        startTrack = in.readByte() != 0;
        locationInit = in.readByte() != 0;
        locationStatus = in.readByte() != 0;
        locationTime = in.readLong();
        locationError = in.readString();
        reportInit = in.readByte() != 0;
        reportStatus = in.readByte() != 0;
        reportTime = in.readLong();
        reportError = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (startTrack ? 1 : 0));
        parcel.writeByte((byte) (locationInit ? 1 : 0));
        parcel.writeByte((byte) (locationStatus ? 1 : 0));
        parcel.writeLong(locationTime);
        parcel.writeString(locationError);
        parcel.writeByte((byte) (reportInit ? 1 : 0));
        parcel.writeByte((byte) (reportStatus ? 1 : 0));
        parcel.writeLong(reportTime);
        parcel.writeString(reportError);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NotifyStatusMessage> CREATOR = new Parcelable.Creator<NotifyStatusMessage>() {
        @Override
        public NotifyStatusMessage createFromParcel(Parcel in) {
            return new NotifyStatusMessage(in);
        }

        @Override
        public NotifyStatusMessage[] newArray(int size) {
            return new NotifyStatusMessage[size];
        }
    };

}
