package com.milavan.wireless.locus.location.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

/**
 * Event row. The parcel carries the BaseRecord fields first, then ti, ri, ba, up, dp, ap, lat,
 * lng, acc in that order.
 */
@Table("event_record")
public class EventRecord extends BaseRecord {

    @Column("ti")
    private int ti = 0;      // 轨迹间隔

    @Column("ri")
    private int ri = 0;    // 上报间隔

    @Column("ba")
    private int ba = 0;
    @Column("up")
    private long up = 0;
    @Column("dp")
    private long dp = 0;
    @Column("ap")
    private long ap = 0;
    @Column("lat")
    private double lat = 0;
    @Column("lng")
    private double lng = 0;
    @Column("acc")
    private double acc = 0;


    /**
     * 开闭轨
     */
    public static final int TYPE_OPEN_TRACK = 1;
    public static final int TYPE_CLOSE_TRACK = 2;
    /**修改上报间隔*/
    public static final int TYPE_UPDATE_INTERNAL = 3;
    public static final int TYPE_ENTER_BACKGROUND = 4;
    public static final int TYPE_ENTER_FRONTGROUND = 5;
    public static final int TYPE_COLLECT_EVENT = 6;

    public EventRecord() {
        this.dt = DATATYPE_EVENT;

    }

    @JSONField(name = "ti")
    public int getTrackInternal() {
        return ti;
    }

    @JSONField(name = "ti")
    public void setTrackInternal(int ti) {
        this.ti = ti;
    }

    @JSONField(name = "ri")
    public int getReportInternal() {
        return ri;
    }
    @JSONField(name = "ri")
    public void setReportInternal(int ri) {
        this.ri = ri;
    }

    @JSONField(name = "ba")
    public int getBattery() {
        return ba;
    }

    @JSONField(name = "ba")
    public void setBattery(int ba) {
        this.ba = ba;
    }
    @JSONField(name = "up")
    public long getUploadNetworkPackets() {
        return up;
    }

    @JSONField(name = "up")
    public void setUploadNetworkPackets(long up) {
        this.up = up;
    }
    @JSONField(name = "dp")
    public long getDownloadNetworkPackets() {
        return dp;
    }
    @JSONField(name = "dp")
    public void setDownloadNetworkPackets(long dp) {
        this.dp = dp;
    }
    @JSONField(name = "ap")
    public long getAccessPermissions() {
        return ap;
    }
    @JSONField(name = "ap")
    public void setAccessPermissions(long accessPermissions) {
        this.ap = accessPermissions;
    }
    @JSONField(name = "lat")
    public double getLat() {
        return lat;
    }

    @JSONField(name = "lat")
    public void setLat(double lat) {
        this.lat = lat;
    }
    @JSONField(name = "lng")
    public double getLng() {
        return lng;
    }

    @JSONField(name = "lng")
    public void setLng(double lng) {
        this.lng = lng;
    }
    @JSONField(name = "acc")
    public double getAcc() {
        return acc;
    }
    @JSONField(name = "acc")
    public void setAcc(double acc) {
        this.acc = acc;
    }

    /* Parcelable 实现 */

    protected EventRecord(Parcel in) {
        super(in);
        this.ti = in.readInt();
        this.ri = in.readInt();
        this.ba = in.readInt();
        this.up = in.readLong();
        this.dp = in.readLong();
        this.ap = in.readLong();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.acc = in.readDouble();
        // Forces the data type after the base read, so a parcel can only produce an event record.
        this.dt = DATATYPE_EVENT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.ti);
        dest.writeInt(this.ri);
        dest.writeInt(this.ba);
        dest.writeLong(this.up);
        dest.writeLong(this.dp);
        dest.writeLong(this.ap);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.acc);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.ti = in.readInt();
        this.ri = in.readInt();
        this.ba = in.readInt();
        this.up = in.readLong();
        this.dp = in.readLong();
        this.ap = in.readLong();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.acc = in.readDouble();
        // Same as the constructor: the type is always reset to event after reading.
        this.dt = DATATYPE_EVENT;
    }

    public static final Creator<EventRecord> CREATOR = new Creator<EventRecord>() {
        @Override
        public EventRecord createFromParcel(Parcel source) {
            return new EventRecord(source);
        }

        @Override
        public EventRecord[] newArray(int size) {
            return new EventRecord[size];
        }
    };
}
