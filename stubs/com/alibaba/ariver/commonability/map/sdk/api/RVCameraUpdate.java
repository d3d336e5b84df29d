package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

/**
 * Stand-in for the mini-app map layer's camera change: the target and zoom to move the map to.
 */
public class RVCameraUpdate {
    private final RVLatLng target;
    private final float zoom;

    public RVCameraUpdate(RVLatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public RVLatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }
}
