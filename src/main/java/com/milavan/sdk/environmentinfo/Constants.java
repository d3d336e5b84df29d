/*
 * Category keys that name the collectors and key their combined results.
 */
package com.milavan.sdk.environmentinfo;

public class Constants {
    /**
     * bluetooth information
     */
    public static final String INFO_BLUETOOTH = "bluetooth";
    
    /**
     * wlan information
     */
    public static final String INFO_WIFI = "wifi";
}
