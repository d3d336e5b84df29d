package com.alipay.mobile.common.fgbg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.quinox.utils.ContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mPaaS framework's per-process foreground watcher: callbacks hear, with the
 * activity's class name, when this process shows its first activity or stops showing its last.
 */
public class ProcessFgBgWatcher {
    public interface FgBgCallback {
        void onMoveToForeground(String activityName);

        void onMoveToBackground(String activityName);
    }

    private static ProcessFgBgWatcher instance;

    private final List<FgBgCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean watching;
    private int startedActivities;

    public static synchronized ProcessFgBgWatcher getInstance() {
        if (instance == null) {
            instance = new ProcessFgBgWatcher();
        }
        return instance;
    }

    public void registerCallback(FgBgCallback callback) {
        watch(ContextHolder.getContext());
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(FgBgCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isProcessForeground(Context context) {
        return !FgBgMonitor.getInstance(context).isInBackground();
    }

    private synchronized void watch(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (watching || !(app instanceof Application)) {
            return;
        }
        watching = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    for (FgBgCallback callback : callbacks) {
                        callback.onMoveToForeground(activity.getClass().getName());
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities = Math.max(0, startedActivities - 1);
                if (startedActivities == 0) {
                    for (FgBgCallback callback : callbacks) {
                        callback.onMoveToBackground(activity.getClass().getName());
                    }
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
        });
    }
}
