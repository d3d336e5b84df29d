/*
 * LiteOrm entity stored in the location_record table, one row per location fix. Each persisted
 * field maps to a short column name that matches its short accessor, such as suc, cs, ac, be and
 * sp, along with the error, extra and satellite fields. LocationStore inserts these rows, checks
 * lat and lon before treating a fix as the last location, and deletes the oldest rows by the time
 * column.
 */
package com.milavan.wireless.locus.location;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 位置 通用对象bean类
 * suc    是否定位成功
 * cs     坐标系统 0-WGS84  1-百度
 * t      采集时间,时间格式为yyyy-MM-dd HH:mm:ss
 * lat    纬度
 * lon   经度
 * ac    精度
 * be    角度
 * sp    速度
 */
@Table("location_record")
public class LocationRecord {
    /**
     * Column name that LocationStore passes when it deletes the earliest rows by time.
     */
    public static final String COL_TIME = "time";
    public static final String COL_ID = "_id";


    /**
     * Null on a new record until the database assigns it on insert.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(COL_ID)//列名
    private Long id;

    /**
     * Boxed with no default, so a new record has null success until setSuc is called.
     */
    @Column("suc")
    private Boolean success; //定位是否成功
    @Column("cs")
    private int coordinateSystem = 0; //坐标系 默认为WGS84.
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Column(COL_TIME)
    private Date time;
    /**
     * lat and lon are boxed; LocationStore.isLocationOK treats null or out-of-range values as an
     * invalid fix.
     */
    @Column("lat")
    private Double lat;
    @Column("lon")
    private Double lon;
    /**
     * Accuracy, bearing and speed are primitives defaulting to 0.0, so an unset value cannot be
     * told apart from a real zero.
     */
    @Column("ac")
    private double accuracy = 0.0; //精度
    //记录定位Index
    private int locationIndex = 0;
    @Column("be")
    private double bearing = 0.0; //角度
    @Column("sp")
    private double speed = 0.0; //速度
    //错误码
    @Column("ec")
    private Integer errorCode;

    /**
     * The error fields are all nullable, and LocationStore clears errorReason on records that fail
     * its validity check.
     */
    @Column("er")
    private String errorReason;

    @Column("eis")
    private String errorInfo;

    @Column("ep")
    private String errorPrompt;

    @Column("ext")
    private String extra;


    /**
     * Boxed so an unknown satellite count stays null rather than 0.
     */
    @Column("sa")
    private Integer satelliteCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getSuc() {
        return success;
    }

    /**
     * Returns the same boxed value as getSuc, so it can be null.
     */
    public Boolean isSuc() {
        return success;
    }


    public void setSuc(Boolean success) {
        this.success = success;
    }

    public int getCs() {
        return coordinateSystem;
    }

    public void setCs(int coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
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

    public double getAc() {
        return accuracy;
    }

    public void setAc(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getBe() {
        return bearing;
    }

    public void setBe(double bearing) {
        this.bearing = bearing;
    }

    public double getSp() {
        return speed;
    }

    public void setSp(double speed) {
        this.speed = speed;
    }


    public Integer getEc() {
        return errorCode;
    }

    public void setEc(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getEr() {
        return errorReason;
    }

    public void setEr(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getEis() {
        return errorInfo;
    }

    public void setEis(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getEp() {
        return errorPrompt;
    }

    public void setEp(String errorPrompt) {
        this.errorPrompt = errorPrompt;
    }


    public void setLi(int locationIndex) {
        this.locationIndex = locationIndex;
    }

    public int getLi() {
        return locationIndex;
    }

    public void setExt(String extra) {
        this.extra = extra;
    }

    public String getExt() {
        return extra;
    }

    public void setSa(Integer satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public Integer getSa() {
        return satelliteCount;
    }

    /**
     * time must be non-null here because it is passed directly to format.format; other null fields
     * just print as null.
     */
    @Override
    public String toString() {
        return "LocationRecord{" +
                "id=" + id +
                ", suc=" + success +
                ", cs=" + coordinateSystem +
                ", t=" + format.format(time) +
                ", lat=" + lat +
                ", lon=" + lon +
                ", ac=" + accuracy +
                ", li=" + locationIndex +
                ", be=" + bearing +
                ", sp=" + speed +
                ", ec=" + errorCode +
                ", er='" + errorReason + '\'' +
                ", eis=" + errorInfo +
                ", ep='" + errorPrompt + '\'' +
                ", ext='" + extra + '\'' +
                ", sa='" + satelliteCount + '\'' +
                '}';
    }
}
