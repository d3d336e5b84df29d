/*
 * Screen shown while the choreographer performs a region change. The activity registers itself in
 * the fw_change_region micro-app on creation, creating that app if needed, and removes itself on
 * destroy. In between it shows an optional progress layout, hands itself to the choreographer, and
 * blocks the back key so the user cannot leave mid-change.
 */
package com.alipay.mobile.core.region.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.mobile.core.region.RegionChangerChoreographer;
import com.alipay.mobile.core.region.impl.app.ChangeRegionApp;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.mpaas.project.aar.convert.converter.ConvertResouceUtils;

/**
 * <p>说明: 切换地区的界面</p>
 */
public class ChangeRegionActivity extends Activity {

    private static final String TAG = "ChangeRegionActivity_";

    private boolean activityRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceLogger.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // Runs before super.onCreate, so the activity is already pushed onto the micro-app's stack
        // before the rest of creation proceeds.
        attachToApplication();

        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime; getIdentifier returns 0 when it is absent,
        // and the screen then stays without a content view instead of failing.
        int layoutId = ConvertResouceUtils.getIdentifier(getResources(), "change_region_ongoing", "layout", getPackageName());
        TraceLogger.d(TAG, "layout res id = " + Integer.toHexString(layoutId));
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        // The choreographer is started last, after the activity is attached and its layout is set.
        RegionChangerChoreographer.getInstance().doChangeRegion(this);
    }

    // 将当前的 Activity 添加到 fw_change_region 应用中，找不到时创建该应用
    private void attachToApplication() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        MicroApplication ma = microApplicationContext.findAppById(ChangeRegionApp.APP_ID);
        // A missing app is logged and created on the spot; if creation also returns null, the
        // activity is simply not attached.
        if (ma == null) {
            TraceLogger.e(TAG, "unexpected, " + ChangeRegionApp.APP_ID + " not found");
            ma = microApplicationContext.createAppById(ChangeRegionApp.APP_ID);
        }
        TraceLogger.d(TAG, "application: " + ma);
        if (ma != null) {
            // The cast relies on the app with this id being an ActivityApplication, as
            // ChangeRegionApp is.
            ma.setIsPrevent(false);
            ((ActivityApplication)ma).pushActivity(this);
        }
        // Reset here so that a later detach is not skipped.
        activityRemoved = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed and never reaches the default handling, so it cannot close the
        // screen during the change.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            TraceLogger.d(TAG, "consume back key and not back");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceLogger.d(TAG, "_Pipeline_: onResume");
    }

    @Override
    protected void onDestroy() {
        TraceLogger.d(TAG, "onDestroy() called");
        super.onDestroy();
        detachFromApplication();
    }

    // 将该 Activity 从 fw_change_region 应用中移除
    private void detachFromApplication() {
        // The flag makes the removal run at most once per attach, even if detach is reached more
        // than once.
        if (activityRemoved) {
            return;
        }
        activityRemoved = true;

        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        MicroApplication ma = microApplicationContext.findAppById(ChangeRegionApp.APP_ID);
        if (ma != null) {
            ActivityApplication aa = (ActivityApplication)ma;
            TraceLogger.d(TAG, "activeActivityCount = " + aa.getActiveActivityCount());
            aa.removeActivity(this);
        } else {
            TraceLogger.e(TAG, "Remove activity: " + ChangeRegionApp.APP_ID + " not found");
        }
    }
}
