package com.alibaba.ariver.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.alibaba.ariver.app.AppManagerImpl;
import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app container's helper behind an app's activity. It reads the
 * "ariverStartBundle" of the intent, makes the app through the app registry and factory, binds
 * the view context the activity gives, starts the app, and forwards the activity's life cycle,
 * new intents and back key to it. The render engine is a host not in this build, so the app shows
 * no pages unless they are pushed to it.
 */
public class ActivityHelper {
    private static final String TAG = "AriverApp:ActivityHelper";

    private final FragmentActivity activity;
    private StartClientBundle startClientBundle;
    private AppNode app;

    public ActivityHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setupParams(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.setExtrasClassLoader(StartClientBundle.class.getClassLoader());
        startClientBundle = intent.getParcelableExtra("ariverStartBundle");
    }

    public StartClientBundle getStartClientBundle() {
        return startClientBundle;
    }

    /** Called when the intent has no start bundle; true when the activity dealt with it. */
    public boolean handleStartClientBundleNull() {
        return false;
    }

    protected AppContext createAppContext(App app, FragmentActivity activity) {
        return null;
    }

    public void onCreate() {
        if (startClientBundle == null) {
            RVLogger.w(TAG, "onCreate without ariverStartBundle");
            if (!handleStartClientBundleNull()) {
                activity.finish();
            }
            return;
        }
        AppManager appManager = RVProxy.get(AppManager.class);
        AppNode node = appManager instanceof AppManagerImpl ? ((AppManagerImpl) appManager).createApp()
                : RVProxy.get(RVAppFactory.class).createApp(appManager);
        Bundle startParams = startClientBundle.startParams == null ? new Bundle() : startClientBundle.startParams;
        Bundle sceneParams = startClientBundle.sceneParams == null ? new Bundle() : startClientBundle.sceneParams;
        sceneParams.putLong("startToken", startClientBundle.startToken);
        node.setAppType(startClientBundle.appType);
        node.init(startClientBundle.appId, startParams, sceneParams);
        app = node;
        node.setAppContext(createAppContext(node, activity));
        node.start();
        com.alibaba.ariver.integration.ipc.server.RVAppRecord record =
                com.alibaba.ariver.integration.ipc.server.RVAppRecord.find(startClientBundle.startToken);
        if (record != null) {
            record.setReceivedRemoteReady(true);
        }
    }

    public App getApp() {
        return app;
    }

    public void onNewIntent(Intent intent) {
        intent.setExtrasClassLoader(StartClientBundle.class.getClassLoader());
        StartClientBundle bundle = intent.getParcelableExtra("ariverStartBundle");
        Bundle startParams = bundle != null ? bundle.startParams : intent.getBundleExtra("startParams");
        Bundle sceneParams = bundle != null ? bundle.sceneParams : intent.getBundleExtra("sceneParams");
        if (app != null && startParams != null) {
            app.restart(startParams, sceneParams);
        }
    }

    public void onResume() {
        if (app != null) {
            app.resume();
        }
    }

    public void onPause() {
        if (app != null) {
            app.pause();
        }
    }

    public void onStop() {
    }

    public void moveTaskToBack() {
    }

    public void onDestroy() {
        if (app != null && !app.isExited()) {
            app.exit();
        }
    }

    /** Back goes to the top page first, then pops it; on the last page the app exits. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || app == null) {
            return false;
        }
        Page page = app.getActivePage();
        if (page instanceof PageNode && ((PageNode) page).backPressed()) {
            return true;
        }
        if (page != null && app.getChildCount() > 1) {
            page.exit(true);
            return true;
        }
        activity.finish();
        return true;
    }

    public void onUserLeaveHint() {
    }

    public void onUserInteraction() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RVLogger.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void finishAndRemoveTask() {
        finish();
    }

    public void finish() {
        if (app != null && !app.isExited()) {
            app.exit();
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        RVLogger.d(TAG, "onRequestPermissionResult " + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
