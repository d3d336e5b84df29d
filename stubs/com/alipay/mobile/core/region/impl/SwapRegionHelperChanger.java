package com.alipay.mobile.core.region.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.region.api.RegionContext;
import com.alipay.mobile.common.region.api.RegionManager;
import com.alipay.mobile.core.region.RegionChangerChoreographer;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.region.RegionChangeParam;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the framework's helper that changes region from the swap screen: it begins the
 * change from the param's regions, lets the choreographer carry it out, and closes the screen.
 */
public class SwapRegionHelperChanger {
    private final Context context;
    private final RegionChangeParam param;
    private final Intent intent;

    public SwapRegionHelperChanger(Context context, RegionChangeParam param, Intent intent) {
        this.context = context;
        this.param = param;
        this.intent = intent;
    }

    public void doChangeRegion() {
        RegionManager regionManager = RegionContext.getInstance().getRegionManager();
        if (!regionManager.isRegionChanging()) {
            regionManager.mutate().beginRegionChange(param.getFromRegion(), param.getToRegion());
        }
        WeakReference<Activity> top = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
        Activity activity = top == null ? null : top.get();
        if (activity != null) {
            RegionChangerChoreographer.getInstance().doChangeRegion(activity);
        }
    }
}
