package com.amap.api.services.geocoder;

/**
 * Stand-in for the maps search SDK's street and house number.
 */
public class StreetNumber {
    private String street;
    private String number;
    private String direction;

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getDirection() {
        return direction;
    }
}
