package com.alibaba.ariver.commonability.map.sdk.utils;

/**
 * Stand-in for the mini-app map layer's SDK context: which map SDK (a renderer host) a map object
 * belongs to.
 */
public class RVMapSDKContext {
    /** The map SDKs the layer can sit on. */
    public enum MapSDK {
        AMap2D, AMap3D
    }

    private final MapSDK sdk;

    public RVMapSDKContext(MapSDK sdk) {
        this.sdk = sdk;
    }

    public MapSDK getSDK() {
        return sdk;
    }
}
