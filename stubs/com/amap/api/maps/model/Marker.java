package com.amap.api.maps.model;

/**
 * Stand-in for the maps SDK's marker on the map: position, icon, visibility and an attached object.
 */
public class Marker {
    private static int nextId;

    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible;
    private Object object;
    private String title;
    private String snippet;
    private boolean removed;
    private int zIndex;

    public Marker(MarkerOptions options) {
        synchronized (Marker.class) {
            id = "Marker" + (nextId++);
        }
        position = options.position;
        icon = options.icon;
        visible = options.visible;
        title = options.title;
        snippet = options.snippet;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setToTop() {
        zIndex = Integer.MAX_VALUE;
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    public void remove() {
        removed = true;
        visible = false;
    }

    public void destroy() {
        remove();
    }

    public boolean isRemoved() {
        return removed;
    }
}
