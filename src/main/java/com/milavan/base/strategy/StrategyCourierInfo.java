/*
 * Process-wide holder of one dimension map, created lazily through the holder class on the first
 * getInstance call.
 */
package com.milavan.base.strategy;

import java.util.HashMap;

public class StrategyCourierInfo {

    private static final String TAG = "CourierStrategyInfo";

    private HashMap<String, String> mDimeMap = new HashMap<>();

    private StrategyCourierInfo() {

    }

    private static class SingleInstance {
        private static StrategyCourierInfo sInstance = new StrategyCourierInfo();
    }

    public static StrategyCourierInfo getInstance() {
        return SingleInstance.sInstance;
    }

    /**
     * Replaces only the reference here; anyone already holding the old map, such as
     * StrategyHelper, keeps using it.
     */
    public void setDimeMap(HashMap<String, String> map) {
        mDimeMap = map;
    }

    public HashMap<String, String> getDimeMap() {
        return mDimeMap;
    }

}
