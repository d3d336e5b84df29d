package com.alipay.mobile.framework;

import android.app.Application;
import android.content.ContextWrapper;

/**
 * Stand-in for the mPaaS framework's launcher agent (the service host): wraps the running
 * Application and hands out the service container and bundle resources.
 */
public class LauncherApplicationAgent extends ContextWrapper {
    private static LauncherApplicationAgent sInstance;
    private final MicroApplicationContext microApplicationContext;
    private final BundleContext bundleContext;

    private LauncherApplicationAgent(Application application) {
        super(application);
        microApplicationContext = new MicroApplicationContext(application);
        bundleContext = new BundleContext(application);
    }

    public static synchronized LauncherApplicationAgent getInstance() {
        Application app = currentApplication();
        if (sInstance == null || (app != null && sInstance.getBaseContext() != app)) {
            sInstance = new LauncherApplicationAgent(app);
        }
        return sInstance;
    }

    static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Application getApplicationContext() {
        return (Application) getBaseContext();
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    public BundleContext getBundleContext() {
        return bundleContext;
    }
}
