/*
 * Nearby point-of-interest query: a coordinate and radius, filtered by POI type, keyword and city.
 */
package com.milavan.wireless.hybridx.ecology.api.location.bean;

public class QueryGetPoiByLocation extends TriggerParams{

    public double latitude;
    public double longitude;
    public float radius;

    public String poiType;
    public String keyword;
    public String city;

}
