/*
 * Geocoding query: an address text, optionally narrowed by a city name.
 */
package com.milavan.wireless.hybridx.ecology.api.location.bean;

public class QueryGetLocationByAddress extends TriggerParams{

    public String address;
    public String city;
}
