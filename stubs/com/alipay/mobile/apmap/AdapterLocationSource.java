package com.alipay.mobile.apmap;

/** Stand-in for the map adapter SDK's location source: the map asks it for the device's position. */
public interface AdapterLocationSource {
    interface OnAdapterLocationChangedListener {
        void onLocationChanged(android.location.Location location);
    }

    void activate(OnAdapterLocationChangedListener listener);

    void deactivate();
}
