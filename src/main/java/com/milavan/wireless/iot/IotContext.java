package com.milavan.wireless.iot;

/**
 * Latest badge readings in direct-read mode: air pressure (Pa), height (cm) and position
 * (degrees times 1e6).
 */
public class IotContext {
    private static final IotContext INSTANCE = new IotContext();

    private volatile int airPressure;
    private volatile int height;
    private volatile int longitude;
    private volatile int latitude;

    public static IotContext getInstance() {
        return INSTANCE;
    }

    public int getAirPressure() {
        return airPressure;
    }

    public void setAirPressure(int airPressure) {
        this.airPressure = airPressure;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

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
}
