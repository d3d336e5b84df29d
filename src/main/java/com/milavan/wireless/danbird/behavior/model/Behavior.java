package com.milavan.wireless.danbird.behavior.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One badge sample: position (degrees times 1e7), air pressure (Pa), height (cm), speed, heading
 * (azimuth, degrees), the classified Action and its time (ms), plus the height slope the
 * analysis found for it. A line of a behaviour file is "lon,lat,pressure,action,time".
 */
public class Behavior {
    public float slope;
    private int longitude;
    private int latitude;
    private int airpressure;
    private int height;
    private float speed;
    private short azimuth;
    private byte action;
    private long time;

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getAirpressure() {
        return airpressure;
    }

    public void setAirpressure(int airpressure) {
        this.airpressure = airpressure;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = (float) speed;
    }

    public short getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(short azimuth) {
        this.azimuth = azimuth;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String toWriteLine() {
        return (longitude / 1E7) + "," + (latitude / 1E7) + "," + airpressure + "," + action + "," + time;
    }

    /** The same line with the time written as a readable local date and time. */
    public String toWriteLineTimeFormat() {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        return (longitude / 1E7) + "," + (latitude / 1E7) + "," + airpressure + "," + action + "," + date;
    }
}
