package com.alipay.mobile.map.web.model;

/**
 * Values of a new {@link TileOverlay}: its stacking order.
 */
public class TileOverlayOptions {
    private float mZIndex;

    public TileOverlayOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return mZIndex;
    }
}
