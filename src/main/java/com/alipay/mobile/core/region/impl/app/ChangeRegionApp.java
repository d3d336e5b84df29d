/*
 * Micro-application that hosts the region-change screen and decides, from the region manager's
 * state, whether it should exist at all. When created during a region change it launches
 * ChangeRegionActivity. On start it isolates itself if the change is still running, or finishes
 * itself otherwise. On destroy it reports the change complete if the choreographer still marks one
 * as running, so that state is not left set. It never restarts.
 */
package com.alipay.mobile.core.region.impl.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.region.api.RegionContext;
import com.alipay.mobile.core.region.RegionChangerChoreographer;
import com.alipay.mobile.core.region.ui.ChangeRegionActivity;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * <p>说明: 切换地区页面的应用</p>
 */
public class ChangeRegionApp extends ActivityApplication {

    private static final String TAG = "ChangeRegionApp";
    public static final String APP_ID = "fw_change_region";

    @Override
    protected void onCreate(Bundle params) {
        TraceLogger.d(TAG, "onCreate() called with: params = [" + params + "]");

        // Only launches the screen while the region manager reports a change; otherwise creation
        // does nothing and onStart finishes the app.
        if (RegionContext.getInstance().getRegionManager().isRegionChanging()) {
            MicroApplicationContext microApplicationContext = getMicroApplicationContext();
            Intent intent = new Intent(microApplicationContext.getApplicationContext(), ChangeRegionActivity.class);
            // The intent is started from the application context rather than an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            microApplicationContext.startActivity(this, intent);
        }
    }

    @Override
    protected void onStart() {
        TraceLogger.d(TAG, "onStart() called");
        MicroApplicationContext microApplicationContext = getMicroApplicationContext();

        // This check runs again on every start, so an app that outlives the change closes on its
        // next start.
        if (RegionContext.getInstance().getRegionManager().isRegionChanging()) {
            microApplicationContext.moveToIsolate(this);
        } else {
            TraceLogger.d(TAG, "onStart: finish app");
            // The app's own id is passed both as the app to finish and as the caller.
            microApplicationContext.finishApp(getAppId(), getAppId(), null);
        }
    }

    @Override
    protected void onStop() {
        TraceLogger.d(TAG, "onStop() called");
    }

    @Override
    protected void onRestart(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        // This queries the choreographer, not the region manager used in onCreate and onStart.
        boolean isChanging = RegionChangerChoreographer.getInstance().isChanging();
        TraceLogger.d(TAG, "is changing: " + isChanging);
        if (isChanging) {
            // Unexpected state: trace it and mark the region change as complete
            TraceLogger.e(TAG, "region still changing", new Throwable("stack"));
            RegionChangerChoreographer.notifyRegionChangeComplete();
        }
        TraceLogger.d(TAG, "onDestroy() called with: params = [" + params + "]");
    }

    @Override
    public boolean canRestart(Bundle addParams) {
        return false;
    }

    @Override
    public String getEntryClassName() {
        return null;
    }
}
