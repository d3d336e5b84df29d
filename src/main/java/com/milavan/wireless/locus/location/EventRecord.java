/*
 * Parcelable record of one tracking event: a success flag, a time, latitude, longitude, a record
 * type and two indices. Defaults are success false, coordinates 0.0 and type TYPE_OPEN_TRACK.
 * writeToParcel and the Parcel constructor handle the fields in the same order, and toString
 * renders the time with a shared formatter.
 */
package com.milavan.wireless.locus.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 位置信息类
 * suc    是否定位成功
 * t      采集时间,时间格式为yyyy-MM-dd HH:mm:ss
 * lat    纬度
 * lon   经度
 */
public class EventRecord implements Parcelable{

    /**
     * Values meant for recordType; the setter accepts any int and does not check against them.
     */
    public static final int TYPE_LOCATION = 0;
    public static final int TYPE_OPEN_TRACK = 1;
    public static final int TYPE_CLOSE_TRACK = 2;
    public static final int TYPE_UPDATE_INTERNAL = 3;


    private Boolean success = false; //定位是否成功
    /**
     * Static, so one formatter instance is shared by every record; only toString uses it.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Date time;
    private Double lat = 0.0;
    private Double lon = 0.0;
    /**
     * A new record starts as TYPE_OPEN_TRACK, not TYPE_LOCATION.
     */
    private int recordType = TYPE_OPEN_TRACK;
    private int trackIndex = 0; //记录轨迹
    private int reportIndex = 0;

    public EventRecord() {
    }

    protected EventRecord(Parcel in) {
        // readValue returns boxed values that can be null, matching the writeValue calls in
        // writeToParcel.
        success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        long tmpTime = in.readLong();
        // -1 is the marker writeToParcel uses for a missing time.
        time = tmpTime == -1 ? null : new Date(tmpTime);
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lon = (Double) in.readValue(Double.class.getClassLoader());
        recordType = in.readInt();
        trackIndex = in.readInt();
        reportIndex = in.readInt();
    }

    public Boolean getSuc() {
        return success;
    }

    public Boolean isSuc() {
        return success;
    }


    public void setSuc(Boolean success) {
        this.success = success;
    }
    public Date getT() {
        return time;
    }

    public void setT(Date time) {
        this.time = time;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public int getRt() {
        return recordType;
    }

    public void setRt(int recordType) {
        this.recordType = recordType;
    }

    public int getTi() {
        return trackIndex;
    }

    public void setTi(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public int getRi() {
        return reportIndex;
    }

    public void setRi(int reportIndex) {
        this.reportIndex = reportIndex;
    }

    @Override
    public String toString() {
        // time must be set before calling this, since it goes straight to format.format.
        return "LocationRecord{" +
                " suc=" + success +
                ", t=" + format.format(time) +
                ", lat=" + lat +
                ", lon=" + lon +
                ", rt=" + recordType +
                ", ti=" + trackIndex +
                ", ri=" + reportIndex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null Boolean and Double fields, which plain primitive writes could not
        // hold.
        dest.writeValue(success);
        // Example: a null time writes -1 and reads back as null; otherwise its epoch milliseconds
        // are written.
        dest.writeLong(time != null ? time.getTime() : -1);
        dest.writeValue(lat);
        dest.writeValue(lon);
        dest.writeInt(recordType);
        dest.writeInt(trackIndex);
        dest.writeInt(reportIndex);
    }

    public static final Creator<EventRecord> CREATOR = new Creator<EventRecord>() {
        @Override
        public EventRecord createFromParcel(Parcel in) {
            return new EventRecord(in);
        }

        @Override
        public EventRecord[] newArray(int size) {
            return new EventRecord[size];
        }
    };
}
