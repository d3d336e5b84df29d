package com.amap.api.maps2d.model;

/**
 * Stand-in for the 2D maps SDK's marker: position, title, icon and an attached object.
 */
public class Marker {
    private final LatLng position;
    private final String title;
    private Object object;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
