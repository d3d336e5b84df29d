package com.alipay.mobile.apmap.model;

import com.alipay.mobile.apmap.AdapterAMap;

/**
 * Stand-in for the map adapter SDK's marker. The maps engine is a host: the marker draws nothing;
 * it keeps its position (or screen pixel), visibility, texts and rotation (degrees).
 */
public class AdapterMarker {
    private AdapterLatLng position;
    private boolean visible = true;
    private String title;
    private String snippet;
    private float rotateAngle;

    public AdapterMarker() {
        this(null, null);
    }

    public AdapterMarker(AdapterAMap map, AdapterMarkerOptions options) {
        this.position = options == null ? null : options.position;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public AdapterLatLng getPosition() {
        return position;
    }

    public void setPosition(AdapterLatLng position) {
        this.position = position;
    }

    /** Pins the marker to a screen pixel; with no map drawn there is no point under it. */
    public void setPositionByPixels(int x, int y) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Takes the marker off the map: it no longer shows. */
    public void remove() {
        visible = false;
    }
}
