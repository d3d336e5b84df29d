package com.alibaba.ariver.commonability.map.sdk.utils;

/**
 * Stand-in for the mini-app map layer's SDK selection: this build has one map SDK.
 */
public class RVMapSDKUtils {

    public static RVMapSDKContext.MapSDK getCurrentSDK() {
        return RVMapSDKContext.MapSDK.AMap3D;
    }
}
