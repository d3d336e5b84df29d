/*
 * Process-wide entry point that holds the single RegionManagerImpl, created on the first
 * getInstance call through the holder class. init(context) must run before
 * initAfterLoggerAvailable, because the manager reads preferences through the context that init
 * stores.
 */
package com.alipay.mobile.common.region.api;

import android.content.Context;

/**
 * Entry point.
 */
public class RegionContext {

    private final RegionManagerImpl mRegionManager = new RegionManagerImpl();

    public static RegionContext getInstance() {
        return InstanceHolder.instance;
    }

    private RegionContext() {

    }

    public void init(Context context) {
        mRegionManager.loadCurrentRegion(context);
    }

    public void initAfterLoggerAvailable() {
        mRegionManager.initAfterLoggerAvailable();
    }

    public RegionManager getRegionManager() {
        return mRegionManager;
    }

    private static final class InstanceHolder {
        static RegionContext instance = new RegionContext();
    }
}
