package com.alipay.mobile.map.web.model;

import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.WebMapElement;
import com.alipay.mobile.map.web.core.WebID;

import java.util.List;

/**
 * A line on the map with the values of its options; null options give the defaults.
 */
public class Polyline extends WebMapElement {
    private final String mId = WebID.INSTANCE.obtainID();
    private final PolylineOptions mOptions;

    public Polyline(PolylineOptions options) {
        mOptions = options != null ? options : new PolylineOptions();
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

    public float getZIndex() {
        return mOptions.getZIndex();
    }

    public float getWidth() {
        return mOptions.getWidth();
    }

    public int getColor() {
        return mOptions.getColor();
    }

    public boolean isDottedLine() {
        return mOptions.isDottedLine();
    }

    public void remove() {
        WebMap map = detach("map.polyline.remove", mId);
        if (map != null) {
            map.onRemove(this);
        }
    }
}
