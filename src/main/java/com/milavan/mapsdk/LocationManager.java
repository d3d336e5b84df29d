package com.milavan.mapsdk;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * One shared location client for pages: startLocation hands each fix to the given listener,
 * which replaces the previous one.
 */
public class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();

    private AMapLocationClient client;

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startLocation(Context context, AMapLocationListener listener) {
        if (client == null) {
            client = new AMapLocationClient(context.getApplicationContext());
        }
        client.setLocationListener(listener);
        client.startLocation();
    }
}
