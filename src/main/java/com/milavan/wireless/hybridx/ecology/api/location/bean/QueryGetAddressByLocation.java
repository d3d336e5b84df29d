/*
 * Reverse-geocoding query: a longitude and latitude point plus a search radius.
 */
package com.milavan.wireless.hybridx.ecology.api.location.bean;

public class QueryGetAddressByLocation extends TriggerParams {

    public double longitude;
    public double latitude;
    public float radius;
}
