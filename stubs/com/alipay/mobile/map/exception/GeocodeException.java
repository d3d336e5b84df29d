package com.alipay.mobile.map.exception;

/** Stand-in for the map SDK's geocode failure. */
public class GeocodeException extends Exception {
    public GeocodeException(String message) {
        super(message);
    }
}
