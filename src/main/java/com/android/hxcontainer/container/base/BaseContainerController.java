package com.android.hxcontainer.container.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.ILifeCycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared part of the container controllers: the host activity, the container and the lifecycle
 * observers registered on it.
 */
public class BaseContainerController {
    protected final Activity activity;
    protected final IContainer container;
    protected final List<ILifeCycle> lifeCycleObserverList = new CopyOnWriteArrayList<>();

    public BaseContainerController(Activity activity, IContainer container) {
        this.activity = activity;
        this.container = container;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void registerLifeCycleObserver(ILifeCycle observer) {
        if (observer != null && !lifeCycleObserverList.contains(observer)) {
            lifeCycleObserverList.add(observer);
        }
    }

    public void unregisterLifeCycleObserver(ILifeCycle observer) {
        lifeCycleObserverList.remove(observer);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (ILifeCycle observer : lifeCycleObserverList) {
            observer.onSaveInstanceState(container, outState);
        }
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        for (ILifeCycle observer : lifeCycleObserverList) {
            observer.onRestoreInstanceState(container, savedInstanceState);
        }
    }

    public boolean isApkInDebug(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
