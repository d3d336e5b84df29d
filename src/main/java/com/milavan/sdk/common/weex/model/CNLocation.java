package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

/**
 * A location fix as handed to a page: position, address parts, fix quality and the app that
 * took it. Fields are public so the page receives them under these names.
 */
public class CNLocation implements Serializable {
    public double latitude;
    public double longitude;
    public String city;
    public double altitude;
    public float bearing;
    public float speed;
    public String address;
    public String district;
    public String province;
    public String country;
    public String street;
    public String cityCode;
    public boolean loc_open;
    public boolean loc_auth;
    public boolean loc_success;
    public boolean loc_succ;
    public float loc_accuracy;
    public int loc_type;
    public long loc_time;
    public int app_battery;
    public String pkg_id;
    public String pkg_name;

    public CNLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLoc_open(boolean loc_open) {
        this.loc_open = loc_open;
    }

    public void setLoc_auth(boolean loc_auth) {
        this.loc_auth = loc_auth;
    }

    public void setLoc_success(boolean loc_success) {
        this.loc_success = loc_success;
    }

    public void setLoc_succ(boolean loc_succ) {
        this.loc_succ = loc_succ;
    }

    public void setLoc_accuracy(float loc_accuracy) {
        this.loc_accuracy = loc_accuracy;
    }

    public void setLoc_type(int loc_type) {
        this.loc_type = loc_type;
    }

    public void setLoc_time(long loc_time) {
        this.loc_time = loc_time;
    }

    public void setApp_battery(int app_battery) {
        this.app_battery = app_battery;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}
