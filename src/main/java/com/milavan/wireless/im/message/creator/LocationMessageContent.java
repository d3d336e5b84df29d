package com.milavan.wireless.im.message.creator;

/**
 * A place given by longitude and latitude.
 */
public class LocationMessageContent implements MessageContent {

    private String longitude;
    private String latitude;

    public LocationMessageContent() {
    }

    public LocationMessageContent(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
