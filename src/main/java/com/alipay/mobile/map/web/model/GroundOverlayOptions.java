package com.alipay.mobile.map.web.model;

/**
 * Values of a new {@link GroundOverlay}: an image stretched over bounds, opaque and visible by
 * default; transparency runs from 0 (opaque) to 1.
 */
public class GroundOverlayOptions {
    private BitmapDescriptor mImage;
    private LatLngBounds mBounds;
    private float mZIndex;
    private float mTransparency;
    private boolean mVisible = true;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        mImage = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        mBounds = bounds;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        mTransparency = transparency;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public BitmapDescriptor getImage() {
        return mImage;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public float getTransparency() {
        return mTransparency;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
