package com.milavan.sdk.user.location;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One location fix kept in the local database (cleared at every start by LiteOrmTask): latitude,
 * longitude and the time of the fix in epoch milliseconds.
 */
@Table("location_model")
public class LocationModel implements Serializable {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private double latitude;
    private double longitude;
    private long time;

    public LocationModel() {
    }

    public LocationModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = System.currentTimeMillis();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
