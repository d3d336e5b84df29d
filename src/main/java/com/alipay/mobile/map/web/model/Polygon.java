package com.alipay.mobile.map.web.model;

import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.WebMapElement;
import com.alipay.mobile.map.web.core.WebID;

import java.util.List;

/**
 * A filled shape on the map with the values of its options; null options give the defaults.
 */
public class Polygon extends WebMapElement {
    private final String mId = WebID.INSTANCE.obtainID();
    private final PolygonOptions mOptions;

    public Polygon(PolygonOptions options) {
        mOptions = options != null ? options : new PolygonOptions();
    }

    public String getId() {
        return mId;
    }

    public boolean isVisible() {
        return mOptions.isVisible();
    }

    public List<LatLng> getPoints() {
        return mOptions.getPoints();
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
        WebMap map = detach("map.polygon.remove", mId);
        if (map != null) {
            map.onRemove(this);
        }
    }
}
