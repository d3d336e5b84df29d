/*
 * Describes one row of the location_error_record table for litesuits ORM: a user id, a time,
 * latitude, longitude and altitude, plus an error code and message, keyed by an auto-increment
 * _id.
 */
package com.milavan.wireless.locus.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.Date;

@Table(value = "location_error_record")
public class LocationErrorRecord {

    @Column(value = "_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private Long id;

    public String userID;
    public Date time;
    public Double lat, lon, alt;
    /**
     * error code and message
     */
    public String code, message;

}
