/*
 * Lazily creates one AMapLocationClient per process and hands out both the client and its last
 * known location. The context from the first getInstance call is the one used to build the client;
 * later contexts are ignored.
 */
package com.milavan.sdk.humanactivities.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

/**
 * Desc : 定位单例
 */
public class LocationUtils {
    private AMapLocationClient mLocationClient;

    protected static LocationUtils INSTANCE;

    public static LocationUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LocationUtils(context);
        }
        return INSTANCE;
    }

    private LocationUtils(Context context) {
        try {
            mLocationClient = new AMapLocationClient(context);
        } catch (Throwable thrown) {
            // Any throwable from the client constructor reaches getInstance's caller unchanged.
            // INSTANCE then stays null, so the next call tries again.
            throw sneakyThrow(thrown);
        }
    }

    public AMapLocation getLastKnownLocation() {
        return mLocationClient.getLastKnownLocation();
    }


    public AMapLocationClient getLocationClient() {
        return mLocationClient;
    }

    // 原样抛出异常，不需要声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
