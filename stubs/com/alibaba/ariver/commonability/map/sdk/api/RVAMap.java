package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;

/**
 * Stand-in for the mini-app map layer's map (the map SDK renders it: a host). It keeps the last
 * camera position it was moved to; nothing is drawn.
 */
public class RVAMap extends RVMapSDKContext {
    private RVCameraUpdate camera;

    public RVAMap() {
        super(RVMapSDKUtils.getCurrentSDK());
    }

    public void animateCamera(RVCameraUpdate update) {
        camera = update;
    }

    /** The camera the map was last moved to, or null. */
    public RVCameraUpdate getCamera() {
        return camera;
    }
}
