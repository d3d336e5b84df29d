package com.alipay.mobile.nebulauc.impl.setup;

import com.alipay.mobile.nebula.util.H5Log;

/** The web kernel's network hooks; the kernel's own network stack is not carried in this app, so there is none to set. */
public class UcNetworkSetup {
    private static final String TAG = "H5UcService:UcNetworkSetup";

    public static void initNetworkConfig() {
        H5Log.d(TAG, "no kernel network stack to configure");
    }

    public static void clearUcHttpCache() {
        H5Log.d(TAG, "no kernel HTTP cache to clear");
    }
}
