package com.alipay.mobile.map.model;

/** Stand-in for the map SDK's point with a title and a snippet, as a marker shows it. */
public class LatLonPointEx extends LatLonPoint {
    private String title;
    private String snippet;

    public LatLonPointEx(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
