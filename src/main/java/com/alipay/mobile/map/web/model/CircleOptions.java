package com.alipay.mobile.map.web.model;

import android.graphics.Color;

/**
 * Values of a new {@link Circle}: centre and radius in metres, a 10-wide black edge and black fill
 * by default.
 */
public class CircleOptions {
    private LatLng mCenter;
    private double mRadius;
    private float mStrokeWidth = 10;
    private int mStrokeColor = Color.BLACK;
    private int mFillColor = Color.BLACK;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }
}
