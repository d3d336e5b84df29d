package com.alipay.mobile.map.web.model;

import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.WebMapElement;
import com.alipay.mobile.map.web.core.WebID;

/**
 * A circle on the map with the values of its options; null options give the defaults.
 */
public class Circle extends WebMapElement {
    private final String mId = WebID.INSTANCE.obtainID();
    private final CircleOptions mOptions;

    public Circle(CircleOptions options) {
        mOptions = options != null ? options : new CircleOptions();
    }

    public String getId() {
        return mId;
    }

    public LatLng getCenter() {
        return mOptions.getCenter();
    }

    public double getRadius() {
        return mOptions.getRadius();
    }

    public float getStrokeWidth() {
        return mOptions.getStrokeWidth();
    }

    public int getStrokeColor() {
        return mOptions.getStrokeColor();
    }

    public int getFillColor() {
        return mOptions.getFillColor();
    }

    public void remove() {
        WebMap map = detach("map.circle.remove", mId);
        if (map != null) {
            map.onRemove(this);
        }
    }
}
