package com.alipay.mobile.map.model;

/**
 * Stand-in for the map SDK's POI search request: keywords and types, city, centre point and
 * radius (m), page size and number, the centre's accuracy and whether to search the check-in
 * (foursquare-like) data.
 */
public class SearchPoiRequest {
    private String keywords;
    private String types;
    private String city;
    private LatLonPoint latlng;
    private int radius;
    private int pagesize;
    private int pagenum;
    private float accuracy;
    private boolean byfoursquare;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public LatLonPoint getLatlng() {
        return latlng;
    }

    public void setLatlng(LatLonPoint latlng) {
        this.latlng = latlng;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setByfoursquare(boolean byfoursquare) {
        this.byfoursquare = byfoursquare;
    }
}
