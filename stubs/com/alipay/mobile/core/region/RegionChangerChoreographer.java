package com.alipay.mobile.core.region;

import android.app.Activity;

import com.alipay.mobile.common.region.api.RegionContext;
import com.alipay.mobile.common.region.api.RegionManager;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * Stand-in for the framework's region-change conductor. The framework's restart of its services
 * for the new region is not in this build: a change here switches the current region to the
 * target the region manager holds, ends the change and closes the "changing region" screen.
 */
public class RegionChangerChoreographer {
    private static final String TAG = "RegionChangerChoreographer";
    private static final RegionChangerChoreographer INSTANCE = new RegionChangerChoreographer();
    private volatile boolean changing;

    public static RegionChangerChoreographer getInstance() {
        return INSTANCE;
    }

    public boolean isChanging() {
        return changing;
    }

    public void doChangeRegion(Activity activity) {
        RegionManager regionManager = RegionContext.getInstance().getRegionManager();
        if (!regionManager.isRegionChanging()) {
            TraceLogger.w(TAG, "no region change in progress");
            activity.finish();
            return;
        }
        changing = true;
        RegionManager.Mutator mutator = regionManager.mutate();
        mutator.setFrameworkRegionChanging(true);
        mutator.updateCurrentRegion(regionManager.getToRegion());
        mutator.setFrameworkRegionChanging(false);
        notifyRegionChangeComplete();
        activity.finish();
    }

    public static void notifyRegionChangeComplete() {
        if (INSTANCE.changing) {
            INSTANCE.changing = false;
            RegionContext.getInstance().getRegionManager().mutate().endRegionChange();
        }
    }
}
