package com.alibaba.dt.AChartsLib.utils;

/**
 * A mutable point of two floats.
 */
public class ACPointF {
    public float x;
    public float y;

    public ACPointF() {
    }

    public ACPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
