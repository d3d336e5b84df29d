package com.alipay.mobile.apmap.model;

/**
 * Stand-in for the map adapter SDK's marker. The maps engine is a host: the marker draws nothing
 * and only keeps its rotation (degrees).
 */
public class AdapterMarker {
    private float rotateAngle;

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }
}
