package com.milavan.wireless.locus.location.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.util.Date;

/**
 * Shared record fields stored by LiteOrm and serialized with fastjson under short names. The
 * protected Parcel constructor, writeToParcel and readFromParcel must use the same field order:
 * id, dt, rt, t, pt, eis, ep, ext, sv. Subclasses append their own fields after these.
 */
public class BaseRecord implements Parcelable {

    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    protected Long id;

    /**
     * 记录所属的数据类型
     */
    protected int dt = 0;
    public static final int DATATYPE_LOCATION = 0;
    public static final int DATATYPE_EVENT = 1;
    public static final int DATATYPE_EXCEPTION = 2;
    public static final int DATATYPE_DEVICE = 3;
    /**
     * 数据上报类型
     */
    @Column("rt")
    protected int rt = 0;

    @Column("time")
    protected long t;

    @Column("picktime")
    protected long pt;   //拾取时间

    @Column("eis")
    String eis;

    @Column("ep")
    String ep;
    @Column("ext")
    String ext;

    public static final String COL_ID = "_id";

    public static final String COL_TIME = "time";

    public static final String COL_PICK_TIME = "picktime";

    public BaseRecord() {
    }

    @JSONField(name = "id")
    public Long getId() {
        return id;
    }

    @JSONField(name = "id")
    public void setId(Long id) {
        this.id = id;
    }

    @JSONField(name = "dt")
    public int getDataType() {
        return dt;
    }

    @JSONField(name = "dt")
    public void setDataType(int dt) {
        this.dt = dt;
    }

    @JSONField(name = "t")
    public Date getDeviceTime() {
        // t is epoch milliseconds. A value of 0 gives the 1970 epoch Date.
        return new Date(t);
    }

    @JSONField(name = "t")
    public void setDeviceTime(Date t) {
        // Throws NullPointerException on a null Date.
        this.t = t.getTime();
    }
    @JSONField(name = "rt")
    public void setReportType(int type) {
        this.rt = type;
    }

    @JSONField(name = "rt")
    public int getReportType() {
        return rt;
    }

    protected String sv;

    @JSONField(name = "sv")
    public void setSdkVersion(String sdkVersion) {
        this.sv = sdkVersion;
    }

    @JSONField(name = "sv")
    public String getSdkVersion() {
        return sv;
    }
    @JSONField(name = "pt")
    public long getPickTime() {
        return pt;
    }

    @JSONField(name = "pt")
    public void setPickTime(long pickTime) {
        this.pt = pickTime;
    }

    public String getEis() {
        return eis;
    }
    public void setEis(String eis) {
        this.eis = eis;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }
    public String getEp() {
        return this.ep;
    }
    public void setExt(String ext) {
        this.ext = ext;
    }
    public String getExt() {
        return this.ext;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

 /* Parcelable    */

    protected BaseRecord(Parcel in) {
        // readValue is used so that a null id (one not yet assigned by the database) survives the
        // round trip.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.dt = in.readInt();
        this.rt = in.readInt();
        this.t = in.readLong();
        this.pt = in.readLong();
        this.eis = in.readString();
        this.ep = in.readString();
        this.ext = in.readString();
        this.sv = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeInt(this.dt);
        dest.writeInt(this.rt);
        dest.writeLong(this.t);
        dest.writeLong(this.pt);
        dest.writeString(this.eis);
        dest.writeString(this.ep);
        dest.writeString(this.ext);
        dest.writeString(this.sv);

    }

    public void readFromParcel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.dt = in.readInt();
        this.rt = in.readInt();
        this.t = in.readLong();
        this.pt = in.readLong();
        this.eis = in.readString();
        this.ep = in.readString();
        this.ext = in.readString();
        this.sv = in.readString();
    }

    public static final Creator<BaseRecord> CREATOR = new Creator<BaseRecord>() {
        @Override
        public BaseRecord createFromParcel(Parcel source) {
            return new BaseRecord(source);
        }

        @Override
        public BaseRecord[] newArray(int size) {
            return new BaseRecord[size];
        }
    };



}
