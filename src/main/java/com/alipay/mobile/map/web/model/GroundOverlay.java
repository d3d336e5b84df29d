package com.alipay.mobile.map.web.model;

import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.WebMapElement;
import com.alipay.mobile.map.web.core.WebID;

/**
 * An image laid over the map with the values of its options; the page loads the image by the
 * overlay's id. Null options give the defaults.
 */
public class GroundOverlay extends WebMapElement {
    private final String mId = WebID.INSTANCE.obtainID();
    private final GroundOverlayOptions mOptions;

    public GroundOverlay(GroundOverlayOptions options) {
        mOptions = options != null ? options : new GroundOverlayOptions();
    }

    public String getId() {
        return mId;
    }

    public BitmapDescriptor getImage() {
        return mOptions.getImage();
    }

    public boolean isVisible() {
        return mOptions.isVisible();
    }

    public LatLngBounds getPositionFromBounds() {
        return mOptions.getBounds();
    }

    public float getZIndex() {
        return mOptions.getZIndex();
    }

    public float getTransparency() {
        return mOptions.getTransparency();
    }

    public void remove() {
        WebMap map = detach("map.groundOverlay.remove", mId);
        if (map != null) {
            map.onRemove(this);
        }
    }
}
