package com.alipay.mobile.map.web;

import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;

/**
 * A change of the map's view: its type says which of the values below the move uses (centre and
 * zoom; bounds with padding; centre only; zoom only).
 */
public class CameraUpdate {

    public enum Type {
        newCameraPosition, newLatLngBoundsWithSize, changeCenter, zoomTo
    }

    public final Type type;
    public LatLng target;
    public float zoom;
    public LatLngBounds bounds;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public CameraUpdate(Type type) {
        this.type = type;
    }
}
