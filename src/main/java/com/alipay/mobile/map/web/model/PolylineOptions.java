package com.alipay.mobile.map.web.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Values of a new {@link Polyline}: its points in order, a 10-wide black solid line by default.
 */
public class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<>();
    private float mZIndex;
    private float mWidth = 10;
    private int mColor = Color.BLACK;
    private boolean mDottedLine;
    private boolean mVisible = true;

    public PolylineOptions add(LatLng... points) {
        mPoints.addAll(Arrays.asList(points));
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        mDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public boolean isDottedLine() {
        return mDottedLine;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
