/*
 * Maps one stored location sample to the location_local_record table through litesuits ORM
 * annotations, holding coordinates, altitude, accuracy, a time as a long, an address and a user
 * id, with an auto-increment _id key.
 */
package com.milavan.wireless.locus.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table(value = "location_local_record")
public class LocationLocalRecord {

    @Column(COL_LATITUDE)
    public double latitude;
    @Column(COL_LONGITUDE)
    public double longitude;
    @Column(COL_ALTITUDE)
    public double altitude;
    @Column(COL_ACCURACY)
    public float accuracy;
    @Column(COL_TIME)
    public long time;
    @Column(COL_ADDRESS)
    public String address;
    @Column(COL_USER_ID)
    public String userId;
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(value = "_id")
    public long _id;

    public static final String COL_LATITUDE = "latitude";
    public static final String COL_LONGITUDE = "longitude";
    public static final String COL_ALTITUDE = "altitude";
    public static final String COL_ACCURACY = "accuracy";
    public static final String COL_TIME = "time";
    public static final String COL_ADDRESS = "address";
    public static final String COL_USER_ID = "user_id";

    public LocationLocalRecord() {
    }

    /**
     * Sets only the coordinates; every other field keeps its Java default of zero or null.
     */
    public LocationLocalRecord(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
