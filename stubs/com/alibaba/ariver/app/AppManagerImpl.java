package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;

import java.util.Stack;

/**
 * Stand-in for the mini-app container's registry of running apps: apps made by the app factory
 * are kept here, the newest on top, until they are destroyed.
 */
public class AppManagerImpl implements AppManager {
    private final Stack<App> apps = new Stack<>();

    /** Makes the app through the registered app factory and keeps it. */
    public synchronized AppNode createApp() {
        AppNode app = com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.app.proxy.RVAppFactory.class).createApp(this);
        apps.push(app);
        return app;
    }

    synchronized void remove(App app) {
        apps.remove(app);
    }

    @Override
    public synchronized App findAppByToken(long startToken) {
        for (App app : apps) {
            if (app.getStartToken() == startToken) {
                return app;
            }
        }
        return null;
    }

    @Override
    public synchronized Stack<App> getAppStack() {
        Stack<App> copy = new Stack<>();
        copy.addAll(apps);
        return copy;
    }
}
