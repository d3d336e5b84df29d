/*
 * Maps one location attempt to the location_record table through litesuits ORM: a success flag, a
 * time, coordinates, an error code and reason, and an event id with its params as a JSON string.
 * LocationService fills one for each saved location and hands it to LocationManager to insert.
 * Later it loads all of them, turns the list into JSON for upload and deletes them once the upload
 * succeeds. Boxed fields stay null until set, so the failure-only and event fields can be absent.
 */
package com.milavan.wireless.locus.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.SimpleDateFormat;
import java.util.Date;

@Table("location_record")
public class LocationRecord {

    /**
     * primary key, auto increment.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(value = "_id")
    private Long id;

    /**
     * is the location read successfully
     */
    @Column(value = "suc")
    private Boolean suc;

    /**
     * location time
     */
    @Column(value = "time")
    private Date t;

    /**
     * location result latitude
     */
    @Column(value = "lat")
    private Double lat;

    /**
     * location result longitude
     */
    @Column(value = "lon")
    private Double lon;

    /**
     * location error code, effective when not succeeded
     */
    @Column(value = "ec")
    private Integer ec;

    /**
     * location error reason, effective when not succeeded
     */
    @Column(value = "er")
    private String er;

    /**
     * user reported event id
     */
    @Column(value = "eid")
    private Integer eid;

    /**
     * user reported event params
     */
    @Column(value = "ep")
    private String ep;

    public static final String COL_ID = "_id";
    public static final String COL_TIME = "time";
    /**
     * One formatter is shared by every instance and used only by toString, printing t as
     * year-month-day and 24-hour time to the second.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * fastjson, which LocationService uses to build the upload, reads these getters, so their
     * names (id, suc, t, lat, lon, ec, er, eid, ep) become the JSON keys; renaming one changes the
     * uploaded field.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getSuc() {
        return suc;
    }

    public void setSuc(Boolean suc) {
        this.suc = suc;
    }

    public Date getT() {
        return t;
    }

    public void setT(Date t) {
        this.t = t;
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

    public Integer getEc() {
        return ec;
    }

    public void setEc(Integer ec) {
        this.ec = ec;
    }

    public String getEr() {
        return er;
    }

    public void setEr(String er) {
        this.er = er;
    }

    public Integer getEid() {
        return eid;
    }

    public void setEid(Integer eid) {
        this.eid = eid;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    @Override
    public String toString() {
        // Only t passes through the formatter; the other fields print as they are, with er and ep
        // in quotes.
        return "LocationRecord{" +
                "id=" + id +
                ", suc=" + suc +
                ", t=" + format.format(t) +
                ", lat=" + lat +
                ", lon=" + lon +
                ", ec=" + ec +
                ", er='" + er + '\'' +
                ", eid=" + eid +
                ", ep='" + ep + '\'' +
                '}';
    }
}
