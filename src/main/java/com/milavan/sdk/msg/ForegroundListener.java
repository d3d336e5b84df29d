package com.milavan.sdk.msg;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.cdss.AppLifecycle;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the sync library when the app comes to the foreground or goes to the background, by
 * counting started activities. Registered once per process; later calls do nothing.
 */
public class ForegroundListener implements Application.ActivityLifecycleCallbacks {
    private static ForegroundListener sInstance;
    private final Set<Activity> started = new HashSet<>();

    public static synchronized void register(Application application) {
        if (sInstance != null || application == null) {
            return;
        }
        sInstance = new ForegroundListener();
        application.registerActivityLifecycleCallbacks(sInstance);
        // The page registering this is already being shown.
        AppLifecycle.enterForeground();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started.add(activity) && started.size() == 1) {
            AppLifecycle.enterForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            AppLifecycle.enterBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
